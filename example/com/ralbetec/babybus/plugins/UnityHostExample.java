/*
 * Drives each plug-in through one Robolectric game activity the way a Unity script would, and
 * prints what every step did instead of asserting it. play first makes that activity
 * UnityPlayer.currentActivity, gives it a connected Wi-Fi network and registers one launchable
 * package, then calls each plug-in's static or instance entry points section by section. launch
 * turns the intent a plug-in asked the game to start into a running screen, load plays the
 * WebView's page-start and page-finish callbacks, and banner reads the AdsMogo banner out of the
 * game's content view. All sections share the one activity and its queue of started intents, so
 * each launch must follow exactly the call that started its screen.
 */
package com.ralbetec.babybus.plugins;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.adsmogo.controller.listener.AdsMogoListener;
import com.adsmogo.interstitial.AdsMogoInterstitialListener;
import com.ralbetec.babybus.flowers.R;
import com.unity3d.player.UnityPlayer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * Plays Unity's part, which can't be had here: it gives the plug-ins an activity with a network,
 * launches the activities that they start, and makes the calls a Unity script makes for each job.
 * Run it with: mvn test -Dtest=UnityHostExample
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {
    /**
     * The single activity every section runs against; the plug-ins reach it through
     * UnityPlayer.currentActivity.
     */
    private Activity game;

    @Test
    public void play() throws Exception {
        // Sends android.util.Log output to the console, including the "Unity" lines for messages
        // sent to the game and the "AdsMogo" lines.
        ShadowLog.stream = System.out;
        game = Robolectric.buildActivity(Activity.class).setup().get();
        // PluginButtonView.addButtonView posts its work on UnityPlayer.currentActivity, so this
        // assignment must come before any plug-in call.
        UnityPlayer.currentActivity = game;
        // Without an active network the tests show the web screen showing its no-wifi image and
        // loading nothing, so the web sections depend on this.
        shadowOf(game.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // The package registered here is found by isAppInstalled, hasApp and launchApp;
        // "com.example.missing" is never registered, so it takes the market path.
        ComponentName other = new ComponentName("com.example.puzzle", "com.example.puzzle.Main");
        shadowOf(game.getPackageManager()).addActivityIfNotPresent(other);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(game.getPackageManager()).addIntentFilterForActivity(other, launcher);

        System.out.println("== web view");
        // addWebView only asks the game to start PluginBabybusView; the screen exists once launch
        // builds it from that intent.
        PluginBabybusView.addWebView("https://www.example.com/apps", "GameManager", "onWebBack");
        // launch consumes the next started intent, so it must run right after the call that
        // started this screen.
        PluginBabybusView web = (PluginBabybusView) launch();
        WebView page = web.findViewById(R.id.webview);
        load(page);
        // Per the tests, back sends "back" to GameManager.onWebBack and then finishes the screen.
        web.findViewById(R.id.backButton).performClick();
        System.out.println("closed after back: " + web.isFinishing());

        System.out.println("== web-page bridge");
        // With a null object and function the back path sends nothing to Unity, though the screen
        // still closes.
        PluginBabybusView.addWebView("https://www.example.com/apps", null, null);
        web = (PluginBabybusView) launch();
        page = web.findViewById(R.id.webview);
        load(page);
        // The page script's interface registered under the name "activity"; its calls act only
        // while the last started page is on the start URL's host, which load's onPageStarted sets
        // up.
        PluginBabybusView.JsOperation bridge = (PluginBabybusView.JsOperation) shadowOf(page).getJavascriptInterface("activity");
        System.out.println("hasApp(com.example.puzzle) " + bridge.hasApp("com.example.puzzle"));
        bridge.openApp("", "com.example.puzzle");
        // getNextStartedActivity removes the intent it returns, so each print shows only what the
        // call just before it started, or null.
        System.out.println("openApp started " + shadowOf(game).getNextStartedActivity());
        bridge.openApp("", "com.example.missing");
        System.out.println("openApp started " + shadowOf(game).getNextStartedActivity());
        // backToGame finishes the screen without sending anything to Unity.
        bridge.backToGame();
        System.out.println("closed after backToGame: " + web.isFinishing());

        System.out.println("== other apps");
        System.out.println("isAppInstalled(com.example.puzzle) " + PluginBabybusView.isAppInstalled("com.example.puzzle"));
        // Passing false keeps the game running; the one-argument launchApp at the end finishes the
        // game, which is why it runs last.
        PluginBabybusView.launchApp("com.example.puzzle", false);
        System.out.println("launchApp started " + shadowOf(game).getNextStartedActivity());
        PluginBabybusView.openMarketToDownload("com.example.missing");
        System.out.println("openMarketToDownload started " + shadowOf(game).getNextStartedActivity());

        System.out.println("== pay-for-ads view");
        // The two function names are the back callback and the pay-result callback on GameManager.
        PluginPayForAdsView.addWebView("https://pay.example.com/ads", "GameManager", "onPayBack", "onPayResult");
        PluginPayForAdsView pay = (PluginPayForAdsView) launch();
        page = pay.findViewById(R.id.webview);
        load(page);
        ((PluginPayForAdsView.JsOperation) shadowOf(page).getJavascriptInterface("activity"))
                .adPaidCallback("1|13800000000|2027-12-31|1");
        // The pay result is split on "|": the first field goes to onPayResult, the second and
        // third are stored here as BB_adp_p and BB_adp_xpr, and a last field of 1 sends back and
        // closes the screen.
        System.out.println("key chain " + game.getSharedPreferences("BBKeyChain", 0).getAll());
        System.out.println("closed after paying: " + pay.isFinishing());

        System.out.println("== image buttons");
        // addButtonView takes encoded image bytes, so a 40 by 40 one-colour bitmap is compressed
        // to PNG first.
        Bitmap image = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        image.eraseColor(0xFF2E7D32);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.PNG, 100, png);
        // rCode is read when a button is added and becomes the tag its click sends, so it is set
        // before addButtonView.
        PluginButtonView.rCode = "play";
        // Called on the main thread, runOnUiThread runs the task at once, so the button is in the
        // list on the next line; list is static, so index 0 is the first button added in this
        // process.
        PluginButtonView.addButtonView(120, 60, 10, 20, png.toByteArray(), "GameManager", "onButton");
        PluginButtonView.list.get(0).performClick();

        System.out.println("== AdsMogo banner");
        PluginAdsMOGO mogo = new PluginAdsMOGO();
        mogo.openAdsMogoLog();
        // Adds one AdsMogoLayout to the content view with the given ADLayout as its gravity.
        mogo.addBannerAd("mogo-1", PluginAdsMOGO.ADLayout.BOTTOM_CENTER, new AdsMogoListener() {});
        mogo.refreshAdsmogoView();
        mogo.showMogoDownloadShowDialog();
        mogo.setMogoVisibility(false);
        System.out.println("banner visible: " + banner());
        // A second add reuses the existing banner: it moves to the new gravity and becomes visible
        // again, so this prints true.
        mogo.addBannerAd("mogo-1", PluginAdsMOGO.ADLayout.TOP_LEFT, null);
        System.out.println("banner visible: " + banner());
        mogo.mogoClearThread();
        // mogoClear removes the banner from the content view, so banner() returns null below.
        mogo.mogoClear();
        System.out.println("banner attached after mogoClear: " + (banner() != null));
        mogo.closeMogoDownloadShowDialog();
        mogo.closeAdsMogoLog();

        System.out.println("== AdsMogo interstitial");
        // Creates the default interstitial that refresh, show and cancel then act on.
        mogo.initInterstitialAd("mogo-2", new AdsMogoInterstitialListener() {});
        mogo.refreshAd();
        mogo.showInterstitialAd();
        mogo.cancelInterstitialAd();
        // After removal the next showInterstitialAd finds no interstitial and does nothing.
        mogo.removeInterstitial();
        mogo.showInterstitialAd();

        System.out.println("== Baidu AppX banner");
        // The AppX banner goes onto the window's decor view, not the content view.
        PluginAppX.addBannerAd("api-key", "ad-id", 1);
        System.out.println("AppX banner visible: " + (PluginAppX.bannerAdView.getVisibility() == View.VISIBLE));
        // The view is kept but set INVISIBLE, so a later addBannerAd shows the same view again.
        PluginAppX.removeBannerAd();
        System.out.println("AppX banner visible: " + (PluginAppX.bannerAdView.getVisibility() == View.VISIBLE));

        System.out.println("== KS3 storage");
        File save = new File(game.getCacheDir(), "save.txt");
        Files.write(save.toPath(), "level=3".getBytes());
        File back = new File(game.getCacheDir(), "back.txt");
        // init must come first; before it, put, get and delete send nothing. The third argument is
        // the game object that receives every task callback.
        PluginKs3Client.init("key-id", "secret", "Storage");
        PluginKs3Client.putObject("saves", "player/save.txt", save.getPath());
        // Downloads the object just uploaded into back.txt, so the comparison below checks the
        // round trip.
        PluginKs3Client.getObject("saves", "player/save.txt", back.getPath());
        System.out.println("same bytes back: " + Arrays.equals(Files.readAllBytes(save.toPath()), Files.readAllBytes(back.toPath())));
        PluginKs3Client.deleteObject("saves", "player/save.txt");
        // The object is already gone, so this delete takes the failure path, as deleting an object
        // never stored does in the tests.
        PluginKs3Client.deleteObject("saves", "player/save.txt");

        System.out.println("== launchApp with cleanup");
        // This form starts the package's launcher intent and finishes the game activity.
        PluginBabybusView.launchApp("com.example.puzzle");
        System.out.println("game closed: " + game.isFinishing());
    }

    /** Loads the page that the screen asked for, as the WebView would. */
    private void load(WebView page) {
        // Robolectric's WebView records the requested URL instead of fetching it.
        String url = shadowOf(page).getLastLoadedUrl();
        // The screen's root layout, where the progress view is added while a page loads.
        ViewGroup screen = (ViewGroup) page.getParent();
        // The tests show onPageStarted adding one view to the root and onPageFinished removing it,
        // so the two counts differ by one.
        shadowOf(page).getWebViewClient().onPageStarted(page, url, null);
        System.out.println("loading " + url + ", views on screen with progress: " + screen.getChildCount());
        shadowOf(page).getWebViewClient().onPageFinished(page, url);
        System.out.println("loaded " + url + ", views on screen: " + screen.getChildCount());
    }

    /** Launches the activity that the last call asked for, as Android would. */
    private Activity launch() throws ClassNotFoundException {
        Intent intent = shadowOf(game).getNextStartedActivity();
        System.out.println("launching " + intent.getComponent().getClassName());
        // The class comes from the intent, so one helper serves both web screens; asSubclass
        // throws ClassCastException if the class is not an Activity.
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // Building with the intent gives the screen the same getIntent() it would get on a device.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Whether the AdsMogo banner in the game's content is visible; null when there is none. */
    private Boolean banner() {
        // Returns the visibility of the first AdsMogoLayout directly in the content view; Boolean
        // allows null when none is attached.
        ViewGroup content = game.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof com.adsmogo.adview.AdsMogoLayout) {
                return content.getChildAt(i).getVisibility() == View.VISIBLE;
            }
        }
        return null;
    }
}
