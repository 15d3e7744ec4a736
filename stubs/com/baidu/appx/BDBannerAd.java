// Stand-in for Baidu AppX's banner (an ad service, not rebuilt here): an empty view that fetches
// no ads and logs each call under tag "AppX".
package com.baidu.appx;

import android.app.Activity;
import android.util.Log;
import android.view.View;

public class BDBannerAd extends View {
    public interface BannerAdListener {
        void onAdvertisementViewDidClick();

        void onAdvertisementViewDidShow();

        void onAdvertisementViewWillStartNewIntent();

        void onAdvertisementDataDidLoadSuccess();

        void onAdvertisementDataDidLoadFailure();
    }

    public BDBannerAd(Activity activity, String apiKey, String adId) {
        super(activity);
        Log.d("AppX", "banner " + apiKey + " " + adId);
    }

    public void setAdSize(int adSizeType) {
        Log.d("AppX", "setAdSize " + adSizeType);
    }

    public void setAdListener(BannerAdListener listener) {
        Log.d("AppX", "setAdListener");
    }
}
