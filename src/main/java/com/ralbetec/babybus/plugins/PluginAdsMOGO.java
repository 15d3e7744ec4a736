/*
 * Wraps the AdsMogo SDK for a Unity game: one banner view held in a field, plus the SDK's shared
 * default interstitial. Work that creates, moves or hides views is posted to the Unity activity's
 * UI thread. Refresh, log switching, thread clearing and the download-dialog switches act at once
 * on the calling thread. addBannerAd builds the banner once and later only repositions and shows
 * it, and mogoClear drops it so the next call builds a fresh one. initInterstitialAd has to run
 * first, because refresh, show and cancel do nothing until the default interstitial exists.
 */
package com.ralbetec.babybus.plugins;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;

import com.adsmogo.adview.AdsMogoLayout;
import com.adsmogo.controller.listener.AdsMogoListener;
import com.adsmogo.interstitial.AdsMogoInterstitialListener;
import com.adsmogo.interstitial.AdsMogoInterstitialManager;
import com.adsmogo.util.L;
import com.unity3d.player.UnityPlayer;

public class PluginAdsMOGO {
	/**
	 * Gravity values for placing the banner; each pairs one vertical edge with a horizontal
	 * position and is meant as the gravity argument of addBannerAd.
	 */
	public static class ADLayout{

		public static final int TOP_LEFT = Gravity.TOP|Gravity.LEFT;
		public static final int TOP_CENTER = Gravity.TOP|Gravity.CENTER_HORIZONTAL;
		public static final int TOP_RIGHT = Gravity.TOP|Gravity.RIGHT;
		public static final int BOTTOM_LEFT = Gravity.BOTTOM|Gravity.LEFT;
		public static final int BOTTOM_CENTER = Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL;
		public static final int BOTTOM_RIGHT = Gravity.BOTTOM| Gravity.RIGHT;
	}
	
	/**
	 * Set by the first addBannerAd and cleared by mogoClear, both inside posted UI-thread
	 * runnables; the other banner methods read it directly on whatever thread calls them.
	 */
	private AdsMogoLayout adsmogoView;
	
	public void addBannerAd( final String mogoID , final int gravity , final AdsMogoListener adsMogoListener  ) {
		
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() { 

    		public void run() {
    			// On a repeat call mogoID and adsMogoListener are ignored and only the gravity
    			// changes; calling with BOTTOM_CENTER after TOP_LEFT moves the existing banner to
    			// the bottom.
    			if(adsmogoView != null)
    			{
    				FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, gravity);
    				adsmogoView.setLayoutParams(params);
    				// This posts another runnable, so the banner becomes visible only after the
    				// current one returns.
    				setMogoVisibility(true);
    			}
    			else
    			{
    				adsmogoView = new AdsMogoLayout(UnityPlayer.currentActivity , mogoID, 0);
    				// addContentView adds the banner to the activity's content on top of the Unity
    				// view, at wrap-content size and placed by gravity.
    				UnityPlayer.currentActivity.addContentView(adsmogoView, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, gravity));
    				adsmogoView.setAdsMogoListener(adsMogoListener);
    			}
    		   
    		}  
    	}); 
	}
	
	public void refreshAdsmogoView() {
		if (adsmogoView != null) {
			 adsmogoView.refreshAd();
		}
	}
	
	public void openAdsMogoLog() {
		L.debug = true;
	}
	
	public void closeAdsMogoLog() {
		L.debug = false;
	}
	
	public void mogoClearThread() {
		if (adsmogoView != null) {
			adsmogoView.clearThread();
		}
	}
	
	/**
	 * Removes the banner on the UI thread and forgets it, so the next addBannerAd builds a new one
	 * with its own mogoID and listener.
	 */
	public void mogoClear() {
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {

			public void run() {
				if (adsmogoView != null) {
					((ViewGroup) adsmogoView.getParent()).removeView(adsmogoView);
					adsmogoView = null;
				}
			}
		});
	}
	
	public void setMogoVisibility( final boolean visible ) {
    	// The null check runs on the caller's thread before anything is posted, so a banner whose
    	// addBannerAd runnable has not run yet is left unchanged.
    	if (adsmogoView != null) {
	    	UnityPlayer.currentActivity.runOnUiThread(new Runnable() { 
	
	    		public void run() {
	    		   if (visible) {
	    			   adsmogoView.setVisibility(View.VISIBLE);
	    		   } else {
	    			   // GONE rather than INVISIBLE, so the hidden banner takes no layout space.
	    			   adsmogoView.setVisibility(View.GONE);
	    		   }
	    		}  
	    	}); 
    	}
	}
	
	//打开弹出下载提示
	public void showMogoDownloadShowDialog() {
		if (adsmogoView != null) {
			// Only the existing banner is changed; a banner built later by addBannerAd does not
			// inherit this setting.
			adsmogoView.downloadIsShowDialog = true;
		}
	}
	//关闭弹出下载提示
	public void closeMogoDownloadShowDialog() {
		if (adsmogoView != null) {
			adsmogoView.downloadIsShowDialog = false;
		}
	}
	
	// --------------------------------Interstitial Ad------------------------------------------
	
		public void initInterstitialAd( final String mogoId , final AdsMogoInterstitialListener adsMogoInterstitialListener ) {
					
    		UnityPlayer.currentActivity.runOnUiThread(new Runnable() { 

        		public void run() {
        			AdsMogoInterstitialManager.setDefaultInitManualRefresh(false);//如果设为true，需要程序员调用refreshAd:方法刷新插播
        			// The app key and activity are set as defaults before initDefaultInterstitial
        			// so the default interstitial is created with them; the current activity and
        			// listener are then attached to that instance.
        			AdsMogoInterstitialManager.setDefaultInitAppKey(mogoId);
        			AdsMogoInterstitialManager.setInitActivity(UnityPlayer.currentActivity);
        			AdsMogoInterstitialManager.shareInstance().initDefaultInterstitial();
        			AdsMogoInterstitialManager.shareInstance().defaultInterstitial().changeCurrentActivity(UnityPlayer.currentActivity);
        			AdsMogoInterstitialManager.shareInstance().defaultInterstitial().setAdsMogoInterstitialListener(adsMogoInterstitialListener);
        		} 
        	});
		}
		
		public void refreshAd() {
			UnityPlayer.currentActivity.runOnUiThread(new Runnable() { 
				
				public void run() {
					// If initInterstitialAd has not run, refresh, show and cancel all silently do
					// nothing.
					if (AdsMogoInterstitialManager.shareInstance().containDefaultInterstitia())
						AdsMogoInterstitialManager.shareInstance().defaultInterstitial().refreshAd();
				}
			});
		}
		
		public void showInterstitialAd() {
			UnityPlayer.currentActivity.runOnUiThread(new Runnable() { 
				
				public void run() {
					if (AdsMogoInterstitialManager.shareInstance().containDefaultInterstitia()) {
						AdsMogoInterstitialManager.shareInstance().defaultInterstitial().interstitialShow(true); // true：为展示插屏动画， false：不展示插屏动画
					}
				}
			});
		}
		
		public void cancelInterstitialAd() {
			UnityPlayer.currentActivity.runOnUiThread(new Runnable() { 
				
				public void run() {
					if (AdsMogoInterstitialManager.shareInstance().containDefaultInterstitia()) {
						AdsMogoInterstitialManager.shareInstance().defaultInterstitial().interstitialCancel(); // 需要关闭插屏的时候调用
					}
				}
			});
		}
		
		public void removeInterstitial() {
			// Runs directly on the calling thread, unlike the other interstitial calls, which are
			// posted to the UI thread.
			AdsMogoInterstitialManager.shareInstance().removeDefaultInterstitialInstance(); //不需要的时候广告回收
		}

}
