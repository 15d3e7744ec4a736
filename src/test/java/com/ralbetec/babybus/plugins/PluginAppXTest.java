/*
 * Checks that PluginAppX keeps a single banner on the decor view: remove only hides it, and a
 * later add with other keys shows the same view again.
 */
package com.ralbetec.babybus.plugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.View;

import org.junit.Test;

public class PluginAppXTest extends UnityTestBase {
    @Test
    public void bannerIsShownHiddenAndShownAgain() {
        // bannerAdView is static, so it is reset before the first add builds a new view.
        PluginAppX.bannerAdView = null;
        PluginAppX.addBannerAd("api-key", "ad-id", 1);
        View banner = PluginAppX.bannerAdView;
        assertSame(game.getWindow().getDecorView(), banner.getParent());
        assertEquals(View.VISIBLE, banner.getVisibility());
        PluginAppX.removeBannerAd();
        assertEquals(View.INVISIBLE, banner.getVisibility());
        PluginAppX.addBannerAd("other-key", "other-id", 2);
        assertSame(banner, PluginAppX.bannerAdView);
        assertEquals(View.VISIBLE, banner.getVisibility());
    }
}
