/*
 * Checks PluginAdsMOGO by looking at the AdsMogoLayout children of the game's content view and at
 * the "AdsMogo" log lines. The AdsMogo classes log from their constructors and methods, so
 * comparing the log list checks which SDK calls were made, for which id and in what order.
 * Interstitial behaviour is judged by the log alone, and calls made before a banner or
 * interstitial exists must log nothing.
 */
package com.ralbetec.babybus.plugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.adsmogo.adview.AdsMogoLayout;
import com.adsmogo.controller.listener.AdsMogoListener;
import com.adsmogo.interstitial.AdsMogoInterstitialListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class PluginAdsMOGOTest extends UnityTestBase {
    /**
     * JUnit makes a new test object for each test method, so every test gets its own
     * PluginAdsMOGO.
     */
    private final PluginAdsMOGO mogo = new PluginAdsMOGO();

    /**
     * Collects every banner directly under the content view, so a duplicate added by a second
     * addBannerAd would show up as a second entry.
     */
    private List<AdsMogoLayout> banners() {
        List<AdsMogoLayout> banners = new ArrayList<>();
        ViewGroup content = game.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof AdsMogoLayout) {
                banners.add((AdsMogoLayout) content.getChildAt(i));
            }
        }
        return banners;
    }

    @Test
    public void bannerIsAddedMovedHiddenAndCleared() {
        mogo.addBannerAd("mogo-1", PluginAdsMOGO.ADLayout.BOTTOM_CENTER, new AdsMogoListener() {});
        AdsMogoLayout banner = banners().get(0);
        // The layout gravity equals the ADLayout constant, so ADLayout values are used directly as
        // FrameLayout gravity.
        assertEquals(PluginAdsMOGO.ADLayout.BOTTOM_CENTER, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);
        mogo.refreshAdsmogoView();
        mogo.showMogoDownloadShowDialog();
        assertTrue(banner.downloadIsShowDialog);
        mogo.setMogoVisibility(false);
        assertEquals(View.GONE, banner.getVisibility());

        // A second add with another id reuses the first banner: no "banner mogo-2" line is logged,
        // the gravity changes and it becomes visible again.
        mogo.addBannerAd("mogo-2", PluginAdsMOGO.ADLayout.TOP_LEFT, null);
        assertEquals(Arrays.asList(banner), banners());
        assertEquals(PluginAdsMOGO.ADLayout.TOP_LEFT, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);
        assertEquals(View.VISIBLE, banner.getVisibility());

        mogo.mogoClear();
        assertEquals(0, banners().size());
        // After mogoClear the next add builds a new layout, so it is a different object from the
        // old banner.
        mogo.addBannerAd("mogo-3", PluginAdsMOGO.ADLayout.TOP_RIGHT, null);
        assertNotSame(banner, banners().get(0));
        // refreshAdsmogoView reaches refreshAd, visibility and the download dialog flag log
        // nothing, and the reused mogo-2 call logs nothing either, while the new mogo-3 banner
        // gets setAdsMogoListener even with a null listener.
        assertEquals(Arrays.asList("banner mogo-1", "setAdsMogoListener mogo-1", "refreshAd mogo-1",
                "banner mogo-3", "setAdsMogoListener mogo-3"), log("AdsMogo"));
    }

    @Test
    public void bannerCallsBeforeAnyBannerDoNothing() {
        // With no banner yet, none of these calls may add a view or reach the SDK.
        mogo.setMogoVisibility(true);
        mogo.refreshAdsmogoView();
        mogo.mogoClearThread();
        mogo.mogoClear();
        assertEquals(0, banners().size());
        assertEquals(Arrays.asList(), log("AdsMogo"));
    }

    @Test
    public void interstitialIsShownRefreshedAndCancelled() {
        mogo.initInterstitialAd("mogo-4", new AdsMogoInterstitialListener() {});
        // Drops the lines logged by init so only the three calls below are compared.
        ShadowLog.clear();
        mogo.refreshAd();
        mogo.showInterstitialAd();
        mogo.cancelInterstitialAd();
        assertEquals(Arrays.asList("interstitial refreshAd mogo-4", "interstitialShow mogo-4", "interstitialCancel mogo-4"),
                log("AdsMogo"));
    }

    @Test
    public void interstitialDoesNothingBeforeInitOrAfterRemove() {
        // Removing and showing before any init must do nothing; after init and remove, refresh,
        // show and cancel must log nothing either.
        mogo.removeInterstitial();
        mogo.showInterstitialAd();
        mogo.initInterstitialAd("mogo-5", null);
        mogo.removeInterstitial();
        ShadowLog.clear();
        mogo.refreshAd();
        mogo.showInterstitialAd();
        mogo.cancelInterstitialAd();
        assertEquals(Arrays.asList(), log("AdsMogo"));
    }
}
