package com.priterio.pyxis.platformlib;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.priterio.pyxis.api.PASDK;
import com.priterio.pyxis.platformlib.util.PreferenceUtil;
import com.priterio.pyxis.ui.PAMainActivity;
import com.priterio.pyxis.ui.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

import standin.gameserver.GameServer;

/** Test helper: the SDK opened as the game opens it, against the stand-in game server, and what a user does on it. */
class Sdk {
	private static ActivityController<PAMainActivity> controller;

	/** The game sets its player's info and opens the SDK; the start command runs. */
	static PAMainActivity open() throws Exception {
		GameServer.start();
		PASDK.setInfo("roadsmash", "player-" + System.nanoTime(), "Player", "", 1000, "coins", 0, 1);
		controller = Robolectric.buildActivity(PAMainActivity.class, new Intent(RuntimeEnvironment.getApplication(), PAMainActivity.class));
		controller.setup().visible();
		idle();
		return controller.get();
	}

	/** Ends the test's run: the networks' sessions, the account and the activity; stand-in settings back to their defaults. */
	static void close() {
		if (PAPlatformLib.hasInstance()) {
			PAPlatformLib.getInstance().logoutSNS();
			PAPlatformLib.clearPAAccount();
		}
		if (PAMainActivity.instance != null) {
			PAMainActivity.instance.finalized(true);
		}
		if (controller != null) {
			controller.pause().stop().destroy();
			controller = null;
		}
		PreferenceUtil.setContext(null);
		for (String name : System.getProperties().stringPropertyNames()) {
			if (name.startsWith("standin.") && !name.startsWith("standin.gameserver")) {
				System.clearProperty(name);
			}
		}
	}

	/** Runs the main looper until the server's and the stand-ins' answers are in. */
	static void idle() throws InterruptedException {
		for (int i = 0; i < 30; i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(15);
		}
		ShadowLooper.idleMainLooper();
	}

	/** Waits, running the main looper, until the condition holds. */
	static void until(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.call()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			ShadowLooper.idleMainLooper();
			Thread.sleep(10);
		}
	}

	static void click(View root, int id) throws InterruptedException {
		View view = root.findViewById(id);
		assertNotNull("no view " + id, view);
		assertTrue(view.performClick());
		idle();
	}

	static Dialog dialog() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertNotNull("no dialog", dialog);
		return dialog;
	}

	static View dialogView() {
		return dialog().getWindow().getDecorView();
	}

	/** The message of the notice on top, which is then closed. */
	static String notice() {
		Dialog dialog = dialog();
		String message = ((TextView) dialog.findViewById(R.id.dlg_message)).getText().toString();
		dialog.dismiss();
		return message;
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** The activity started for a result, answered as the activity would. */
	static Intent answerStartedActivity(PAMainActivity activity, int resultCode, Intent data) throws InterruptedException {
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertNotNull("no activity started", started);
		shadowOf(activity).receiveResult(started, resultCode, data);
		idle();
		return started;
	}
}
