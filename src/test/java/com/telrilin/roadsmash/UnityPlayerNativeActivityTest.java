/*
 * Checks under Robolectric that the manifest's launcher activity is UnityPlayerNativeActivity,
 * that setting it up puts a UnityPlayer first in the content view and records the activity as
 * UnityPlayer.currentActivity, and that gamePlay passes its argument to the game object and method
 * the activity names.
 */
package com.telrilin.roadsmash;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;


import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UnityPlayerNativeActivityTest {

	@Test
	public void launcherStartsAndShowsTheUnityPlayer() {
		android.content.Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		assertEquals(UnityPlayerNativeActivity.class.getName(), launch.getComponent().getClassName());

		// setup() runs create, start and resume, so the content view is filled before it is
		// inspected.
		Activity activity = Robolectric.buildActivity(UnityPlayerNativeActivity.class, launch).setup().get();
		ViewGroup content = activity.findViewById(android.R.id.content);
		assertTrue(content.getChildAt(0) instanceof UnityPlayer);
		assertSame(activity, UnityPlayer.currentActivity);
	}

	@Test
	public void gamePlayReachesTheGame() {
		// sentMessages is static and outlives earlier tests, so it is emptied first; otherwise
		// index 0 could hold an older message.
		UnityPlayer.sentMessages.clear();
		UnityPlayerNativeActivity.gamePlay("event");
		assertArrayEquals(new String[] { UnityPlayerNativeActivity.GAME_OBJECT,
				UnityPlayerNativeActivity.GAME_PLAY_METHOD, "event" }, UnityPlayer.sentMessages.get(0));
	}
}
