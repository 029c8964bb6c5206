/*
 * Runs the game inside a UnityPlayer that fills the whole window and passes each lifecycle,
 * configuration and focus change on to it. On every resume it also reads the push event stored in
 * preferences and shows its page once. The static gamePlay method is the way for Java code to
 * start a challenge game in the game's scripts.
 */
package com.telrilin.roadsmash;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;

import com.google.gson.Gson;
import com.unity3d.player.UnityPlayer;

public class UnityPlayerNativeActivity extends Activity {
	public static final String GAME_OBJECT = "PASDKManager";
	public static final String GAME_PLAY_METHOD = "GamePlay";

	protected UnityPlayer mUnityPlayer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// A window feature must be requested before any content is set, so this comes before
		// super.onCreate and setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		mUnityPlayer = new UnityPlayer(this);
		setContentView(mUnityPlayer);
		mUnityPlayer.requestFocus();
	}

	// Asks the game's scripts to start a challenge game.
	public static void gamePlay(String param) {
		// The message goes to the script object "PASDKManager" and its "GamePlay" method, with
		// param passed through unchanged as the only argument.
		UnityPlayer.UnitySendMessage(GAME_OBJECT, GAME_PLAY_METHOD, param);
	}

	@Override
	protected void onDestroy() {
		// The player is shut down while the activity still exists, before super.onDestroy runs.
		mUnityPlayer.quit();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mUnityPlayer.pause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mUnityPlayer.resume();
		// The check runs on every resume, so a push stored while the game was in the background is
		// shown as soon as the game returns to the front.
		showLastEvent();
	}

	/**
	 * The page of the game's push that came while the game was not in front (GcmIntentService
	 * keeps it), shown once.
	 */
	private void showLastEvent() {
		SharedPreferences events = getSharedPreferences("Mbiz_event", Context.MODE_PRIVATE);
		// With nothing stored, getString gives null and Gson returns null for null input, so the
		// check below skips.
		RoadSmashPushModel event = new Gson().fromJson(events.getString("last_event", null), RoadSmashPushModel.class);
		// While an event dialog is already open the stored event is left in place and is tried
		// again on the next resume.
		if (event != null && !RoadSmashEventDialog.eventShowing) {
			// The event is removed before its page is shown, so it appears only once even if the
			// activity resumes again; commit writes synchronously.
			events.edit().remove("last_event").commit();
			// An event without a URL is still removed, but nothing is shown for it.
			if (!TextUtils.isEmpty(event.getUrl())) {
				new RoadSmashEventDialog(this, event.getUrl()).show();
			}
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		mUnityPlayer.configurationChanged(newConfig);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		mUnityPlayer.windowFocusChanged(hasFocus);
	}
}
