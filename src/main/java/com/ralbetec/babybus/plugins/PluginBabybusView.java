/*
 * Shows a full-screen web page opened from Unity and lets that page check for, open or download
 * other apps. addWebView stores the URL and the Unity callback target in static fields, then
 * starts this activity on the UI thread. onCreate reads those fields and loads the page in a
 * WebView if a network is available; otherwise it shows a no-network image. A JavaScript bridge
 * named "activity" exposes backToGame, openApp and hasApp, and the app methods act only while the
 * current page is on the start URL's host. The back button sends "back" to Unity and closes the
 * activity.
 */
package com.ralbetec.babybus.plugins;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.ralbetec.babybus.flowers.R;
import com.unity3d.player.UnityPlayer;

import java.util.List;

public class PluginBabybusView extends Activity{
	/**
	 * Set by addWebView before the activity starts and read by onCreate and isOnStartHost, so a
	 * second call also changes the values an open instance sees.
	 */
	public static String webUrl;
	public static String object;
	public static String function;
	/**
	 * Spinner overlay shown while a page loads; null when no load is in progress.
	 */
	private RelativeLayout progress;
	private RelativeLayout rootView;
	/**
	 * Last URL reported by onPageStarted; volatile because the JavaScript bridge methods read it
	 * off the UI thread.
	 */
	private volatile String currentUrl;
  
    @Override  
    @SuppressLint("SetJavaScriptEnabled")
    protected void onCreate(Bundle savedInstanceState) {  
        super.onCreate(savedInstanceState);

    	rootView = (RelativeLayout) RelativeLayout.inflate(this, R.layout.babybus_webview, null);
        setContentView(rootView);
      
        ImageView noWifiImageView = findViewById(R.id.noWifiImage);
        // With no network the WebView is never configured or loaded, so the bridge never exists
        // and only the back button works.
        if(isNetworkConnected()) {
        	noWifiImageView.setVisibility(View.GONE);
            WebView webView = findViewById(R.id.webview);
        	webView.getSettings().setJavaScriptEnabled(true);//进行参数配置
        	webView.loadUrl(webUrl);//加载网络页面
        	webView.addJavascriptInterface(new JsOperation(this), "activity");//加载参数交互接口
        	webView.setWebViewClient(new WebViewClient() {
        		//点击网页上的链接，还是在当前的wbView中跳转，不跳到浏览器那边
        		@Override
        		public boolean shouldOverrideUrlLoading(WebView view, String url) {
        			// Loading every clicked link in this WebView keeps navigation here, so
        			// onPageStarted sees each new URL for isOnStartHost to check.
        			view.loadUrl(url);
        			return true;
        		}
         
        		@Override
            	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            		// On a load error the spinner is dropped and a short toast tells the user.
            		rootView.removeView(progress);
            		progress = null;
            		Toast.makeText(PluginBabybusView.this, "Oh~ The page is not work!", Toast.LENGTH_SHORT).show();
            		super.onPageFinished(view, failingUrl);
            	}
            	
            	@Override
            	public void onPageStarted(WebView view, String url, Bitmap favicon) {
            		currentUrl = url;
            		// Any spinner from an earlier load is removed before a new one is inflated, so
            		// at most one is attached at a time.
            		rootView.removeView(progress);
            		progress = (RelativeLayout) RelativeLayout.inflate(PluginBabybusView.this, R.layout.bb_progress_flower, null);
            		FrameLayout.LayoutParams params  = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);
            		
            		int width = PluginBabybusView.this.getWindowManager().getDefaultDisplay().getWidth();
            		int height = PluginBabybusView.this.getWindowManager().getDefaultDisplay().getHeight();
            		
            		// measure(0, 0) passes UNSPECIFIED specs, so the layout reports its natural
            		// size.
            		progress.measure(0, 0);
            		int pw = progress.getMeasuredWidth();
            		int ph = progress.getMeasuredHeight();
            		// The view has just been inflated, so it is measured here to centre it.
            		params.topMargin = height/2 - ph/2;
            		// On a 1280x720 display with a 200x200 spinner, this gives a left margin of
            		// 640-100=540 and a top margin of 360-100=260.
            		params.leftMargin = width/2 - pw/2;
            		
            		rootView.addView(progress, params);
            		super.onPageStarted(view, url, favicon);
            	}
            	
            	@Override
            	public void onPageFinished(WebView view, String url) {
            		// Each page start replaces the progress view, and finishing or failing removes it.
            		rootView.removeView(progress);
            		progress = null;
            		super.onPageFinished(view, url);
            	}
        	});
        } else {
        	noWifiImageView.setVisibility(View.VISIBLE);
        }
        
        ImageButton backButton = findViewById(R.id.backButton);
        backButton.setOnClickListener(new Button.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The Unity message is skipped if either target name is missing, but the activity
				// still finishes.
				if (object != null && function != null) {
					UnityPlayer.UnitySendMessage(object, function, "back");
				}
				finish();
			}
        	
        });
    }  
    
    private boolean isOnStartHost() {
        String page = currentUrl;
        String start = webUrl;
        if (page == null || start == null) {
            return false;
        }
        String startHost = Uri.parse(start).getHost();
        return startHost != null && startHost.equalsIgnoreCase(Uri.parse(page).getHost());
    }

    public boolean isNetworkConnected() {
        if (this != null) {  
            ConnectivityManager mConnectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);  
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();  
            if (mNetworkInfo != null) {  
                // Only reports whether the active network is available, not whether the page's
                // host can be reached.
                return mNetworkInfo.isAvailable();  
            }  
        }
        return false;  
    }
    
	public static void addWebView( String url , final String obj , final String func ) {
		// The statics are set before the runnable is posted, so the new activity's onCreate sees
		// them.
		webUrl = url;
		object = obj;
		function = func;
		
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {

			@SuppressLint("SetJavaScriptEnabled")
			@Override
			public void run() {
				Intent intent = new Intent();
				intent.setClass(UnityPlayer.currentActivity, PluginBabybusView.class);
				UnityPlayer.currentActivity.startActivity(intent);
			}
		});
	}

	/**
	 * True when the package manager finds a package with this name; a missing package prints its
	 * stack trace and gives false.
	 */
	public static boolean isAppInstalled(String appKey) {
		PackageInfo pi = null;
		try {
			PackageManager pm = UnityPlayer.currentActivity.getPackageManager();
			pi = pm.getPackageInfo(appKey, 0);
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		if (pi != null) {
			return true;
		} else {
			return false;
		}
	}

	public static void launchApp(String appKey) {
		// Defaults isCleanup to true, so the Unity activity finishes after launching.
		launchApp(appKey, true);
	}

	/**
	 * Does nothing if the package has no launcher activity. When isCleanup is true, the Unity
	 * activity finishes right after starting the app.
	 */
	public static void launchApp(String app,boolean isCleanup) {
		PackageManager pm = UnityPlayer.currentActivity.getPackageManager();
		Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
		resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		resolveIntent.setPackage(app);
		List<ResolveInfo> apps = pm.queryIntentActivities(resolveIntent, 0);
		// Only the first launcher activity is launched
		ResolveInfo ri = apps.isEmpty() ? null : apps.iterator().next();
		if (ri != null) {
			String packageName = ri.activityInfo.packageName;
			String className = ri.activityInfo.name;
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_LAUNCHER);
			ComponentName cn = new ComponentName(packageName, className);
			intent.setComponent(cn);
            // Adds a boolean extra named launchFlag that the started app can read.
            intent.putExtra("launchFlag",true);
			UnityPlayer.currentActivity.startActivity(intent);
			if (isCleanup)
				UnityPlayer.currentActivity.finish();
		}
	}

	public static void openMarketToDownload(String appKey) {
		try {
			// If no activity handles the market URI, startActivity throws and the exception is
			// only logged, so nothing opens; a null appKey also ends up here through trim().
			Uri uri = Uri.parse("market://details?id=" + appKey.trim());
			Intent it = new Intent(Intent.ACTION_VIEW, uri);
			UnityPlayer.currentActivity.startActivity(it);
		} catch (Exception e) {
			System.out
					.println("==================================================");
			System.out
					.println("[WebActivity] we use browser to open the market!");
			System.out
					.println("==================================================");


		}
	}
    
    /**
     * Methods marked JavascriptInterface are called by the page on a WebView background thread,
     * not the UI thread.
     */
    class JsOperation
    {
    	Activity mActivity;
     	public JsOperation(Activity activity) //构造函数
     	{
     		mActivity = activity;
     	}
     
     	@JavascriptInterface
     	public void backToGame()
     	{
			mActivity.finish();
     	}
     	
     	@JavascriptInterface
     	public void openApp( String url , String appKey ){
     		// A page reached on another host cannot launch or download apps. Otherwise an
     		// installed app is launched without finishing the Unity activity, and a missing one
     		// opens its store page.
     		if (!isOnStartHost()) {
     			return;
     		}
     		if (isAppInstalled(appKey)) {
     			launchApp(appKey, false);
     		} else {
     			openMarketToDownload(appKey);
     		}
     	}
     	
     	@JavascriptInterface
     	public boolean hasApp( String appKey ) {
     		// Off the start host this returns false, the same answer as for an app that is not
     		// installed.
     		if (!isOnStartHost()) {
     			return false;
     		}
     		return isAppInstalled(appKey);
     	}
    }
}
