// Stand-in for Unity's player (the host engine, which can't be had here): the game sets
// currentActivity, and a message to a game object is only written to the log under tag "Unity".
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

public class UnityPlayer {
    public static Activity currentActivity;

    public static void UnitySendMessage(String object, String method, String message) {
        Log.i("Unity", object + "." + method + "(" + message + ")");
    }
}
