/*
 * Base setup for the plug-in tests: before each test a fresh game activity is built, made
 * UnityPlayer.currentActivity, put online and given one installed package with a launcher
 * activity. Helpers read log lines by tag, since messages sent to Unity appear under "Unity", and
 * launch builds the screen the game was asked to start.
 */
package com.ralbetec.babybus.plugins;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.unity3d.player.UnityPlayer;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Plays Unity's part for the tests: a game activity with a network, and the messages it got. */
@RunWith(RobolectricTestRunner.class)
public abstract class UnityTestBase {
    /**
     * The only package registered besides the game; any other name counts as not installed.
     */
    static final String APP = "com.example.puzzle";
    Activity game;

    @Before
    public void startGame() {
        game = Robolectric.buildActivity(Activity.class).setup().get();
        UnityPlayer.currentActivity = game;
        network(true);
        ComponentName main = new ComponentName(APP, APP + ".Main");
        shadowOf(game.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(game.getPackageManager()).addIntentFilterForActivity(main, launcher);
    }

    void network(boolean on) {
        // Setting a null active network is how a test goes offline.
        shadowOf(game.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(on ? ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /** The messages sent to Unity so far, as object.method(message). */
    static List<String> unity() {
        return log("Unity");
    }

    static List<String> log(String tag) {
        // Returns the messages logged under the tag, in the order they were logged.
        return ShadowLog.getLogsForTag(tag).stream().map(log -> log.msg).collect(Collectors.toList());
    }

    /** Launches the screen that the game was asked to start, as Android would. */
    <T extends Activity> T launch(Class<T> screen) {
        Intent intent = shadowOf(game).getNextStartedActivity();
        // Fails at once if the plug-in started a screen other than the expected one.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }
}
