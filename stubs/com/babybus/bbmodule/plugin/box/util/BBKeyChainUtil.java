// Stand-in for the maker's key-chain module: each pair goes into the current activity's
// SharedPreferences named "BBKeyChain".
package com.babybus.bbmodule.plugin.box.util;

import android.content.Context;

import com.unity3d.player.UnityPlayer;

public class BBKeyChainUtil {
    public static void setKeyChain(String key, String value) {
        UnityPlayer.currentActivity.getSharedPreferences("BBKeyChain", Context.MODE_PRIVATE)
                .edit().putString(key, value).apply();
    }
}
