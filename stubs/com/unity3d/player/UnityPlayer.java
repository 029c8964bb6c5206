/*
 * Stand-in for the Unity engine's player (com.unity3d.player.UnityPlayer), which is not rebuilt here.
 * It is a plain view the player activity shows in place of the game's surface, and it keeps each
 * UnitySendMessage call (the messages the Java side sends to the game's scripts) where a run or a
 * test can read it, and logs it.
 */
package com.unity3d.player;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer extends FrameLayout {
	private static final String TAG = "UnityPlayer";

	/** The activity that hosts the player, as Unity sets it. */
	public static Activity currentActivity;

	/** Every message sent to the game, as {gameObject, method, message}. */
	public static final List<String[]> sentMessages = new ArrayList<String[]>();

	private boolean paused;

	public UnityPlayer(Context context) {
		super(context);
		if (context instanceof Activity) {
			currentActivity = (Activity) context;
		}
		setBackgroundColor(Color.rgb(0x20, 0x24, 0x30));
		TextView label = new TextView(context);
		label.setText("Unity player");
		label.setTextColor(Color.WHITE);
		label.setTextSize(24);
		label.setGravity(Gravity.CENTER);
		addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public static void UnitySendMessage(String gameObject, String method, String message) {
		synchronized (sentMessages) {
			sentMessages.add(new String[] { gameObject, method, message });
		}
		Log.i(TAG, "UnitySendMessage(" + gameObject + ", " + method + ", " + message + ")");
	}

	public void pause() {
		paused = true;
	}

	public void resume() {
		paused = false;
	}

	public boolean isPaused() {
		return paused;
	}

	public void quit() {
		if (currentActivity == getContext()) {
			currentActivity = null;
		}
	}

	public void windowFocusChanged(boolean hasFocus) {
	}

	public void configurationChanged(Configuration newConfig) {
	}
}
