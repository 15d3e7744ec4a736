// Stand-in for the AdsMogo ad SDK's banner view (an ad service, not rebuilt here): an empty
// FrameLayout that fetches no ads and logs each call under tag "AdsMogo".
package com.adsmogo.adview;

import android.app.Activity;
import android.util.Log;
import android.widget.FrameLayout;

import com.adsmogo.controller.listener.AdsMogoListener;

public class AdsMogoLayout extends FrameLayout {
    public boolean downloadIsShowDialog;
    private final String mogoID;

    public AdsMogoLayout(Activity activity, String mogoID, int type) {
        super(activity);
        this.mogoID = mogoID;
        Log.d("AdsMogo", "banner " + mogoID);
    }

    public void setAdsMogoListener(AdsMogoListener listener) {
        Log.d("AdsMogo", "setAdsMogoListener " + mogoID);
    }

    public void refreshAd() {
        Log.d("AdsMogo", "refreshAd " + mogoID);
    }

    public void clearThread() {
        Log.d("AdsMogo", "clearThread " + mogoID);
    }
}
