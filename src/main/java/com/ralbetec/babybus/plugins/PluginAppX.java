/*
 * Shows a single Baidu AppX banner over the Unity activity and keeps it in a static field so later
 * calls reuse it. Both methods post their work to the UI thread. addBannerAd creates, sizes and
 * attaches the banner to the window's decor view on first use; after that it only makes the banner
 * visible again. removeBannerAd only hides it, and the listener does nothing but log SDK events.
 */
package com.ralbetec.babybus.plugins;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.appx.BDBannerAd;
import com.unity3d.player.UnityPlayer;

public class PluginAppX {

    private static final String TAG = "AppX_BannerAd";

    static BDBannerAd bannerAdView;

    public static void addBannerAd(final String apiKey, final String adId, final int adSizeType) {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            public void run() {
                // Once the banner exists, apiKey, adId and adSizeType are ignored, because the
                // view is never detached or recreated.
                if (bannerAdView != null) {
                    bannerAdView.setVisibility(View.VISIBLE);
                } else {
                    bannerAdView = new BDBannerAd(UnityPlayer.currentActivity, apiKey, adId);
                    bannerAdView.setAdSize(adSizeType);
                    bannerAdView.setAdListener(new BDBannerAd.BannerAdListener() {
                        public void onAdvertisementViewDidClick() {
                            Log.e(TAG, "on click");
                        }

                        public void onAdvertisementViewDidShow() {
                            Log.e(TAG, "on show");
                        }

                        public void onAdvertisementViewWillStartNewIntent() {
                            Log.e(TAG, "leave app");
                        }

                        public void onAdvertisementDataDidLoadSuccess() {
                            Log.e(TAG, "load success");
                        }

                        public void onAdvertisementDataDidLoadFailure() {
                            Log.e(TAG, "load failure");
                        }
                    });
                    ViewGroup decorView = (ViewGroup) UnityPlayer.currentActivity.getWindow().getDecorView();
                    decorView.addView(bannerAdView);
                }
            }
        });
    }

    public static void removeBannerAd() {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            public void run() {
                if (bannerAdView != null) {
                    // INVISIBLE keeps the banner's layout space, unlike GONE.
                    bannerAdView.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

}
