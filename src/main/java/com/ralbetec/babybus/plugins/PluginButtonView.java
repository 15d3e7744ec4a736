package com.ralbetec.babybus.plugins;

import android.widget.ImageButton;

import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.List;

/**
 * Unity's entry point for image buttons over the game. Each button is added by an AddButtonTask
 * on the UI thread.
 */
public class PluginButtonView {
	// Every button added so far, in the order they were added.
	public static List<ImageButton> list = new ArrayList<ImageButton>();
	// The tag that each new button gets, and that its click sends to Unity. Unity sets it.
	public static String rCode;

	public static void addButtonView(int width, int height, int x, int y, byte[] imageBytes,
			final String obj, final String func) {
		UnityPlayer.currentActivity.runOnUiThread(new AddButtonTask(width, height, x, y, imageBytes, obj, func));
	}
}
