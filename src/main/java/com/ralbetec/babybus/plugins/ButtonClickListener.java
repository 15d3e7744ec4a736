package com.ralbetec.babybus.plugins;

import android.view.View;

import com.unity3d.player.UnityPlayer;

/**
 * Sends the clicked button's tag to Unity, as func on obj. The task that added the button is
 * not needed for that.
 */
class ButtonClickListener implements View.OnClickListener {
	private final String obj;
	private final String func;

	ButtonClickListener(AddButtonTask task, String obj, String func) {
		this.obj = obj;
		this.func = func;
	}

	public void onClick(View view) {
		UnityPlayer.UnitySendMessage(obj, func, (String) view.getTag());
	}
}
