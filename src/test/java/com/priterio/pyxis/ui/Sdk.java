package com.priterio.pyxis.ui;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.priterio.pyxis.PAResposeHandler;
import com.priterio.pyxis.api.PASDK;
import com.priterio.pyxis.platformlib.PAPlatformLib;
import com.priterio.pyxis.platformlib.data.PAAuthData;
import com.priterio.pyxis.platformlib.util.PreferenceUtil;

import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.function.Consumer;

import org.json.JSONObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import standin.gameserver.GameServer;

/**
 * Test helper: opens the SDK's screens as the game does (PASDK.setInfo, then PAMainActivity),
 * against the stand-in game server, and waits for the server's answers on the main looper, whose
 * clock it moves on as it waits (the screens retry data after delays).
 * The SDK keeps its state in statics: close() ends the activity and the account after each test.
 */
public final class Sdk {
	private static ActivityController<PAMainActivity> controller;

	public static PAMainActivity open(String player, Intent intent) throws Exception {
		GameServer.start();
		PASDK.setInfo("roadsmash", player, player, "", 100, "coins", com.telrilin.roadsmash.R.drawable.app_icon, 1);
		controller = Robolectric.buildActivity(PAMainActivity.class, intent).create();
		PAMainActivity activity = controller.get();
		if (activity.isFinishing()) {
			// as the system does, an activity that finishes in onCreate is destroyed at once
			controller.destroy();
			controller = null;
		} else {
			controller.start().postCreate(null).resume().visible();
		}
		settle();
		return activity;
	}

	public static PAMainActivity open(String player) throws Exception {
		return open(player, new Intent(RuntimeEnvironment.getApplication(), PAMainActivity.class));
	}

	/** Ends the SDK's activity, keeping the account (a later open() starts signed in). */
	public static void finish() {
		if (PAMainActivity.instance != null) {
			PAMainActivity.instance.finalized(true);
		}
		if (controller != null) {
			controller.pause().stop().destroy();
			controller = null;
		}
	}

	public static void close() {
		finish();
		PreferenceUtil.setContext(RuntimeEnvironment.getApplication());
		PAAuthData.init(RuntimeEnvironment.getApplication());
		PAPlatformLib.clearPAAccount();
		PreferenceUtil.setContext(null);
	}

	public static void until(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.call()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			step();
		}
	}

	/** A server call made as a test's set-up; returns its answer. */
	public static JSONObject call(Consumer<PAResposeHandler> call) throws Exception {
		final JSONObject[] answer = { null };
		call.accept((resultcode, apiresult) -> answer[0] = apiresult);
		until(() -> answer[0] != null);
		return answer[0];
	}

	/** Lets the server calls in flight answer. */
	public static void settle() throws Exception {
		for (int i = 0; i < 40; i++) {
			step();
		}
	}

	private static void step() throws InterruptedException {
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
		Thread.sleep(5);
	}

	public static void type(int id, String text) {
		((TextView) PAMainActivity.instance.findViewById(id)).setText(text);
	}

	public static void click(int id) throws Exception {
		View view = PAMainActivity.instance.findViewById(id);
		view.performClick();
		settle();
	}

	public static void clickInDialog(int id) throws Exception {
		ShadowDialog.getLatestDialog().findViewById(id).performClick();
		settle();
	}

	/** The message of the notice dialog on top. */
	public static String notice() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog != null && dialog.isShowing() ? ((TextView) dialog.findViewById(R.id.dlg_message)).getText().toString() : null;
	}
}
