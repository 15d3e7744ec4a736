/*
 * Tests PluginBabybusView's web screen, its page bridge and its static app helpers. open asks for
 * the screen and builds it from the intent the game was told to start; page events are played
 * through the WebViewClient, and results are read from the root's child count, the latest toast,
 * the started intents and the "Unity" log.
 */
package com.ralbetec.babybus.plugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ralbetec.babybus.flowers.R;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class PluginBabybusViewTest extends UnityTestBase {
    private static final String START = "https://www.example.com/apps";

    private WebView open(String obj, String func) {
        PluginBabybusView.addWebView(START, obj, func);
        return launch(PluginBabybusView.class).findViewById(R.id.webview);
    }

    @Test
    public void webViewLoadsShowsProgressAndSendsBack() {
        WebView page = open("Game", "onBack");
        // The WebView's context is the screen activity itself.
        PluginBabybusView screen = (PluginBabybusView) page.getContext();
        ViewGroup root = (ViewGroup) page.getParent();
        assertEquals(START, shadowOf(page).getLastLoadedUrl());
        assertEquals(View.GONE, screen.findViewById(R.id.noWifiImage).getVisibility());
        WebViewClient client = shadowOf(page).getWebViewClient();
        // Two starts, the second for a redirect, still add only one progress view: 4 children
        // against 3 at rest.
        client.onPageStarted(page, START, null);
        client.onPageStarted(page, START + "/redirected", null);
        assertEquals(4, root.getChildCount());
        client.onPageFinished(page, START);
        assertEquals(3, root.getChildCount());
        client.onPageStarted(page, START, null);
        // An error after a start removes the progress view and shows a toast.
        client.onReceivedError(page, -2, "offline", START);
        assertEquals(3, root.getChildCount());
        assertEquals("Oh~ The page is not work!", ShadowToast.getTextOfLatestToast());

        screen.findViewById(R.id.backButton).performClick();
        assertEquals(Arrays.asList("Game.onBack(back)"), unity());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void noNetworkShowsOnlyTheImageAndBackNeedsObjectAndFunction() {
        // Offline, the no-wifi image shows and no URL is loaded; with a null function, back sends
        // nothing but still closes the screen.
        network(false);
        WebView page = open("Game", null);
        PluginBabybusView screen = (PluginBabybusView) page.getContext();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.noWifiImage).getVisibility());
        assertNull(shadowOf(page).getLastLoadedUrl());
        screen.findViewById(R.id.backButton).performClick();
        assertEquals(Collections.emptyList(), unity());
        assertTrue(screen.isFinishing());
    }

    private PluginBabybusView.JsOperation bridgeOn(String url) {
        WebView page = open("Game", "onBack");
        // The bridge compares the host of the last started page with the start URL's host, so
        // starting a page here decides whether it will act.
        shadowOf(page).getWebViewClient().onPageStarted(page, url, null);
        return (PluginBabybusView.JsOperation) shadowOf(page).getJavascriptInterface("activity");
    }

    @Test
    public void bridgeOpensAppsOnTheStartHost() {
        // The host match ignores case, "WWW" against "www", and the path may differ from the start
        // URL.
        PluginBabybusView.JsOperation bridge = bridgeOn("https://WWW.example.com/apps/page2");
        assertTrue(bridge.hasApp(APP));
        assertFalse(bridge.hasApp("com.example.missing"));
        bridge.openApp("", APP);
        assertEquals(APP, shadowOf(game).getNextStartedActivity().getComponent().getPackageName());
        assertFalse(game.isFinishing());
        bridge.openApp("", "com.example.missing");
        // An app that is not installed falls back to a market details intent for that package.
        assertEquals("market://details?id=com.example.missing", shadowOf(game).getNextStartedActivity().getDataString());
        bridge.backToGame();
        assertTrue(bridge.mActivity.isFinishing());
        assertEquals(Collections.emptyList(), unity());
    }

    @Test
    public void bridgeDoesNothingOffTheStartHost() {
        // On another host every bridge call is refused: hasApp is false and nothing is started.
        PluginBabybusView.JsOperation bridge = bridgeOn("https://ads.example.net/");
        assertFalse(bridge.hasApp(APP));
        bridge.openApp("", APP);
        bridge.openApp("", "com.example.missing");
        assertNull(shadowOf(game).getNextStartedActivity());
    }

    @Test
    public void otherAppsAreFoundLaunchedOrDownloaded() {
        assertTrue(PluginBabybusView.isAppInstalled(APP));
        assertFalse(PluginBabybusView.isAppInstalled("com.example.missing"));
        // The trailing space is gone from the asserted market URL, so the package name is trimmed.
        PluginBabybusView.openMarketToDownload("com.example.missing ");
        Intent market = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=com.example.missing", market.getDataString());
        PluginBabybusView.launchApp(APP, false);
        assertEquals(APP + ".Main", shadowOf(game).getNextStartedActivity().getComponent().getClassName());
        assertFalse(game.isFinishing());
        // The one-argument form starts the launcher intent and also finishes the game.
        PluginBabybusView.launchApp(APP);
        assertEquals(Intent.CATEGORY_LAUNCHER, shadowOf(game).getNextStartedActivity().getCategories().iterator().next());
        assertTrue(game.isFinishing());
    }

    @Test
    public void unknownAppLaunchesNothing() {
        // An unknown package and a null name start nothing and leave the game running.
        PluginBabybusView.launchApp("com.example.missing");
        PluginBabybusView.openMarketToDownload(null);
        assertNull(shadowOf(game).getNextStartedActivity());
        assertFalse(game.isFinishing());
    }
}
