/*
 * A full-screen Android activity that shows a web page for paying to remove ads, launched from
 * Unity through addWebView. addWebView stores the URL and the Unity receiver's object and method
 * names in static fields, then starts the activity; onCreate reads those fields, so they must be
 * set before launch. With a network, the page loads in a JavaScript-enabled WebView that shows a
 * centred spinner while each page loads. The page calls back through JsOperation, registered as
 * "activity", and both payment results and the back action reach Unity through UnitySendMessage.
 */
package com.ralbetec.babybus.plugins;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.babybus.bbmodule.plugin.box.util.BBKeyChainUtil;
import com.ralbetec.babybus.flowers.R;
import com.unity3d.player.UnityPlayer;

public class PluginPayForAdsView extends Activity {

	private static String TAG = "PluginPayForAdsView";
	/**
	 * These values travel to onCreate through static fields rather than Intent extras, so each
	 * addWebView call overwrites the values of any earlier launch.
	 */
	public static String webUrl;
	public static String object;
	public static String backMethod;
	public static String payResultMethod;

	private RelativeLayout rootView;
	/**
	 * Loading spinner overlay; it is null whenever no page is loading.
	 */
	private RelativeLayout progress;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		rootView = (RelativeLayout) RelativeLayout.inflate(this, R.layout.babybus_webview, null);
		setContentView(rootView);

		// 显示没有网络的图片
		ImageView noWifiImageView = findViewById(R.id.noWifiImage);
		// 加载显示网页
		if (isNetworkConnected()) {
			// Without a network, the WebView is never loaded and only the no-network image shows,
			// but the back button below is still wired up.
			noWifiImageView.setVisibility(View.GONE);

			WebView webView = findViewById(R.id.webview);
			webView.getSettings().setJavaScriptEnabled(true);
			webView.loadUrl(webUrl);
			// Page script reaches the methods of JsOperation under the name "activity", for
			// example activity.adPaidCallback(...).
			webView.addJavascriptInterface(new JsOperation(PluginPayForAdsView.this), "activity");

			// 当webview自动跳转其他页面时
			webView.setWebViewClient(new WebViewClient() {
				// Every navigation stays inside this WebView, because the URL is loaded here and
				// true is returned.
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					view.loadUrl(url);
					return true;
				}

				@Override
				public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
					// A load error removes the spinner and shows a toast instead.
					rootView.removeView(progress);
					progress = null;
					Toast.makeText(PluginPayForAdsView.this, "Oh~ The page is not work!", Toast.LENGTH_SHORT).show();
					super.onPageFinished(view, failingUrl);
				}

				@SuppressWarnings("deprecation")
				@Override
				public void onPageStarted(WebView view, String url, Bitmap favicon) {
					// Any spinner left from a previous page is removed before a new one is
					// inflated, so redirects do not stack overlays.
					rootView.removeView(progress);
					progress = (RelativeLayout) RelativeLayout.inflate(PluginPayForAdsView.this, R.layout.bb_progress_flower, null);
					FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);

					int width = getWindowManager().getDefaultDisplay().getWidth();
					int height = getWindowManager().getDefaultDisplay().getHeight();

					// measure(0, 0) uses unspecified specs and gives the layout's natural size.
					// The margins then centre it: on a 1080x1920 display with a 200x200 spinner,
					// leftMargin is 440 and topMargin is 860.
					progress.measure(0, 0);
					int pWidth = progress.getMeasuredWidth();
					int pHeight = progress.getMeasuredHeight();

					lp.topMargin = height / 2 - pHeight / 2;
					lp.leftMargin = width / 2 - pWidth / 2;
					rootView.addView(progress, lp);
					super.onPageStarted(view, url, favicon);
				}

				@Override
				public void onPageFinished(WebView view, String url) {
					rootView.removeView(progress);
					progress = null;
					super.onPageFinished(view, url);
				}

			});
		} else {
			noWifiImageView.setVisibility(View.VISIBLE);
		}
		// 返回按钮的真实按钮
		ImageButton backButton = findViewById(R.id.backButton);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Unity is told only if both names are set; the activity finishes either way.
				if (object != null && backMethod != null) {
					UnityPlayer.UnitySendMessage(object, backMethod, "back");
				}
				PluginPayForAdsView.this.finish();
			}
		});
	}

	// 判断是否有网络
	public boolean isNetworkConnected() {
		if (this != null) {
			ConnectivityManager mConnectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			// getActiveNetworkInfo returns null when there is no active network, and the method
			// then reports false.
			NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
			if (mNetworkInfo != null) {
				return mNetworkInfo.isAvailable();
			}
		}
		return false;
	}

	// 从Unity调用的方法
	public static void addWebView(String url, String obj, String backMethod_, String payResultMethod_) {
		webUrl = url;
		Log.d(TAG, url);
		object = obj;
		backMethod = backMethod_;
		payResultMethod = payResultMethod_;
		// The activity is started from the Unity activity's UI thread, whatever thread called
		// addWebView.
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			@SuppressLint("SetJavaScriptEnabled")
			@Override
			public void run() {
				Intent intent = new Intent();
				intent.setClass(UnityPlayer.currentActivity, PluginPayForAdsView.class);
				UnityPlayer.currentActivity.startActivity(intent);
			}
		});
	}

	// js与Android交互的方法
	class JsOperation {

		/**
		 * The activity that backToGame closes.
		 */
		Activity mActivity;

		public JsOperation(Activity activity) {
			this.mActivity = activity;
		}

		/**
		 * 关闭webview回到游戏
		 */
		@JavascriptInterface
		public void backToGame() {
			// Unlike the back button, this sends "back" without checking object and backMethod for
			// null.
			mActivity.finish();
			UnityPlayer.UnitySendMessage(object, backMethod, "back");
		}

		/**
		 * 获取支付结果
		 * 
		 * @param pay
		 *            status|phone|expire|close
		 */
		@JavascriptInterface
		public void adPaidCallback(String pay) {
			// A null argument is treated as empty, which sends an empty pay result to Unity.
			pay = pay != null ? pay : "";
			try {
				if (!"".equals(pay)) {
					// The bracket makes '|' literal in the regex. For "ok|123|456|1", status is
					// "ok", phone "123", expire "456" and close "1". Fewer than four fields throws
					// before anything is stored; note that trailing empty fields are dropped, so
					// "ok|123||" yields only two.
					String[] payArray = pay.split("[|]");
					String payStatus = payArray[0];
					String payphone = payArray[1];
					String payexpire = payArray[2];
					String payclose = payArray[3];
					// 存储支付过的手机号
					BBKeyChainUtil.setKeyChain("BB_adp_p", payphone);
					// 存储支付过期时间
					BBKeyChainUtil.setKeyChain("BB_adp_xpr", payexpire);
					// 回调支付结果到cs脚本
					UnityPlayer.UnitySendMessage(object, payResultMethod, payStatus);
					// 是否关闭webview,0是不立即关闭，1是立即关闭
					if (payclose.equals("1")) {
						// Unity receives the pay result first and then "back".
						backToGame();
					}
				} else {
					// 为空时，回调空的支付结果
					UnityPlayer.UnitySendMessage(object, payResultMethod, "");
				}
			} catch (Exception e) {
				// Any exception, including malformed input, is only printed, and Unity then
				// receives no pay result.
				e.printStackTrace();
			}
		}

	}

}
