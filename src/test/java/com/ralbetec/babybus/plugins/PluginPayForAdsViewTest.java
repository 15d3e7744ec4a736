/*
 * Tests PluginPayForAdsView: opening loads the given URL and exposes the "activity" bridge, and
 * the pay callback's fields go to the pay function and to the BBKeyChain preferences. Whether the
 * screen closes depends on the last field, and badly formed results are either reported empty or
 * ignored.
 */
package com.ralbetec.babybus.plugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.ralbetec.babybus.flowers.R;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

public class PluginPayForAdsViewTest extends UnityTestBase {
    private PluginPayForAdsView screen;

    private PluginPayForAdsView.JsOperation open() {
        // The arguments are the URL, the game object, the back function and the pay-result
        // function.
        PluginPayForAdsView.addWebView("https://pay.example.com/ads", "Game", "onBack", "onPaid");
        screen = launch(PluginPayForAdsView.class);
        WebView page = screen.findViewById(R.id.webview);
        assertEquals("https://pay.example.com/ads", shadowOf(page).getLastLoadedUrl());
        return (PluginPayForAdsView.JsOperation) shadowOf(page).getJavascriptInterface("activity");
    }

    private SharedPreferences keyChain() {
        // The preferences file the screen writes; mode 0 is MODE_PRIVATE.
        return game.getSharedPreferences("BBKeyChain", 0);
    }

    @Test
    public void payingStoresTheKeyChainSendsTheStatusAndCloses() {
        // The first field goes to onPaid, the second and third are stored, and a last field of 1
        // sends back and closes the screen.
        open().adPaidCallback("ok|13800000000|2027-12-31|1");
        assertEquals("13800000000", keyChain().getString("BB_adp_p", null));
        assertEquals("2027-12-31", keyChain().getString("BB_adp_xpr", null));
        assertEquals(Arrays.asList("Game.onPaid(ok)", "Game.onBack(back)"), unity());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void backButtonSendsBackAndCloses() {
        open();
        WebView page = screen.findViewById(R.id.webview);
        shadowOf(page).getWebViewClient().onPageStarted(page, "https://pay.example.com/ads", null);
        shadowOf(page).getWebViewClient().onPageStarted(page, "https://pay.example.com/ads/redirected", null);
        shadowOf(page).getWebViewClient().onPageFinished(page, "https://pay.example.com/ads/redirected");
        // After a redirect start and a finish the root is back to 3 children, so the two starts
        // added a single progress view.
        assertEquals(3, ((ViewGroup) page.getParent()).getChildCount());
        screen.findViewById(R.id.backButton).performClick();
        assertEquals(Arrays.asList("Game.onBack(back)"), unity());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void payResultsThatDoNotClose() {
        PluginPayForAdsView.JsOperation bridge = open();
        // A last field of 0 stores and reports the result but leaves the screen open.
        bridge.adPaidCallback("ok|139|2028-01-01|0");
        // Empty and null results each send an empty status and store nothing.
        bridge.adPaidCallback("");
        bridge.adPaidCallback(null);
        // Only two fields: nothing is sent and nothing is stored, so BB_adp_p keeps "139".
        bridge.adPaidCallback("ok|13700000000");
        assertEquals(Arrays.asList("Game.onPaid(ok)", "Game.onPaid()", "Game.onPaid()"), unity());
        assertEquals("139", keyChain().getString("BB_adp_p", null));
        assertFalse(screen.isFinishing());
    }
}
