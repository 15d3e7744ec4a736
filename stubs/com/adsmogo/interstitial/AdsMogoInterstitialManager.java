// Stand-in for the AdsMogo ad SDK's interstitial manager (an ad service, not rebuilt here): it
// holds at most one default interstitial, made from the app key set before init.
package com.adsmogo.interstitial;

import android.app.Activity;
import android.util.Log;

public class AdsMogoInterstitialManager {
    private static final AdsMogoInterstitialManager instance = new AdsMogoInterstitialManager();
    private static String appKey;
    private static boolean manualRefresh;
    private AdsMogoInterstitial defaultInterstitial;

    public static void setDefaultInitManualRefresh(boolean manual) {
        manualRefresh = manual;
    }

    public static void setDefaultInitAppKey(String key) {
        appKey = key;
    }

    public static void setInitActivity(Activity activity) {
        Log.d("AdsMogo", "setInitActivity " + activity);
    }

    public static AdsMogoInterstitialManager shareInstance() {
        return instance;
    }

    public void initDefaultInterstitial() {
        defaultInterstitial = new AdsMogoInterstitial(appKey);
        Log.d("AdsMogo", "initDefaultInterstitial " + appKey + " manualRefresh=" + manualRefresh);
    }

    public AdsMogoInterstitial defaultInterstitial() {
        return defaultInterstitial;
    }

    public boolean containDefaultInterstitia() {
        return defaultInterstitial != null;
    }

    public void removeDefaultInterstitialInstance() {
        defaultInterstitial = null;
        Log.d("AdsMogo", "removeDefaultInterstitialInstance");
    }
}
