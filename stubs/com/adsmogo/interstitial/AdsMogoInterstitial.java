// Stand-in for the AdsMogo ad SDK's interstitial (an ad service, not rebuilt here): it shows no
// ad and logs each call under tag "AdsMogo".
package com.adsmogo.interstitial;

import android.app.Activity;
import android.util.Log;

public class AdsMogoInterstitial {
    private final String appKey;

    AdsMogoInterstitial(String appKey) {
        this.appKey = appKey;
    }

    public void changeCurrentActivity(Activity activity) {
        Log.d("AdsMogo", "changeCurrentActivity " + appKey);
    }

    public void setAdsMogoInterstitialListener(AdsMogoInterstitialListener listener) {
        Log.d("AdsMogo", "setAdsMogoInterstitialListener " + appKey);
    }

    public void refreshAd() {
        Log.d("AdsMogo", "interstitial refreshAd " + appKey);
    }

    public void interstitialShow(boolean animated) {
        Log.d("AdsMogo", "interstitialShow " + appKey);
    }

    public void interstitialCancel() {
        Log.d("AdsMogo", "interstitialCancel " + appKey);
    }
}
