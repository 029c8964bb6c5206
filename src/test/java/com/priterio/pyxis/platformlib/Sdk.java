package com.priterio.pyxis.platformlib;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.priterio.pyxis.PALib;
import com.priterio.pyxis.PAResposeHandler;
import com.priterio.pyxis.api.PASDK;
import com.priterio.pyxis.platformlib.util.PreferenceUtil;
import com.priterio.pyxis.ui.PAMainActivity;
import com.priterio.pyxis.ui.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.function.Consumer;

import org.json.JSONObject;

import standin.gameserver.GameServer;

/**
 * Test helper beside com.priterio.pyxis.ui.Sdk (which opens the SDK as the game does and closes it):
 * what a user does on the friends' screens and dialogs, and what other players do on the server.
 */
class Sdk {

	static PAMainActivity open() throws Exception {
		PAMainActivity activity = com.priterio.pyxis.ui.Sdk.open("player-" + System.nanoTime());
		idle();
		return activity;
	}

	/** The player signs in with a new Facebook account and accepts the terms: the hub shows. */
	static void signInWithFacebook(PAMainActivity activity, String id) throws Exception {
		System.setProperty("standin.facebook.id", id);
		click(activity.getWindow().getDecorView(), R.id.cpn_signinsns_btn_fb);
		click(activity.getWindow().getDecorView(), R.id.pa_term_and_condition_btn_confirm);
	}

	/** Ends the test's run: the networks' sessions, the activity and the account; stand-in settings back to their defaults. */
	static void close() {
		if (PAPlatformLib.hasInstance()) {
			PAPlatformLib.getInstance().logoutSNS();
		}
		com.priterio.pyxis.ui.Sdk.close();
		for (String name : System.getProperties().stringPropertyNames()) {
			if (name.startsWith("standin.") && !name.startsWith("standin.gameserver")) {
				System.clearProperty(name);
			}
		}
	}

	static void until(Callable<Boolean> condition) throws Exception {
		com.priterio.pyxis.ui.Sdk.until(condition);
	}

	/**
	 * Runs the main looper, its clock on by a few seconds, until the server's and the stand-ins'
	 * answers are in; then lays out the screen and the dialog on top, so that lists have their rows.
	 */
	static void idle() throws InterruptedException {
		for (int i = 0; i < 30; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(15);
		}
		if (PAMainActivity.instance != null) {
			layout(PAMainActivity.instance.getWindow().getDecorView());
		}
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			layout(dialog.getWindow().getDecorView());
		}
		ShadowLooper.idleMainLooper();
	}

	private static void layout(View root) {
		root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 720, 1280);
	}

	/** The server's answer to a call another player makes, waited for. */
	static JSONObject server(Consumer<PAResposeHandler> call) throws Exception {
		if (!PAPlatformLib.hasInstance()) {
			GameServer.start();
			new PALib(RuntimeEnvironment.getApplication());
		}
		return com.priterio.pyxis.ui.Sdk.call(call);
	}

	/** Another player signs up with an e-mail address, in the player's country; their appuserno. */
	static String signUp(String email, String nickname) throws Exception {
		return signUp("1", email, nickname);
	}

	/** An account of the type signs up (as the SDK does), in the player's country; its appuserno. */
	static String signUp(String accountType, String uniqueId, String nickname) throws Exception {
		String country = new DeviceInfo(RuntimeEnvironment.getApplication()).getIsoCountryCode().toUpperCase(Locale.US);
		return server(h -> PALib.createAccount(h, "device", "roadsmash", "", uniqueId, accountType, "", "", nickname, nickname, "secret1",
				"", "", "", "0", "15", "", "", "", "", "", "", "", country, "0", uniqueId, "en")).optJSONObject("signup").optString("appuserno");
	}

	/** Two players become friends. */
	static void befriend(String one, String other) throws Exception {
		server(h -> PALib.requestFriend(h, one, other));
		server(h -> PALib.acceptFriend(h, other, one));
	}

	static void click(View root, int id) throws InterruptedException {
		View view = root.findViewById(id);
		assertNotNull("no view " + id + " on " + ShadowDialog.getLatestDialog() + " " + texts(root), view);
		assertTrue(view.performClick());
		idle();
	}

	/** Clicks the view id in the row of a list that shows the text. */
	static void clickInRow(View list, String rowText, int id) throws InterruptedException {
		View row = list;
		while (!(row.getParent() instanceof android.widget.AdapterView)) {
			row = (View) row.getParent();
		}
		android.widget.AdapterView<?> rows = (android.widget.AdapterView<?>) row.getParent();
		for (int i = 0; i < rows.getChildCount(); i++) {
			View each = rows.getChildAt(i);
			if (each.findViewById(id) != null && hasText(each, rowText)) {
				assertTrue(each.findViewById(id).performClick());
				idle();
				return;
			}
		}
		throw new AssertionError("no row " + rowText);
	}

	private static String texts(View view) {
		if (view instanceof TextView) {
			return ((TextView) view).getText() + "|";
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
			sb.append(texts(((android.view.ViewGroup) view).getChildAt(i)));
		}
		return sb.toString();
	}

	private static boolean hasText(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return true;
		}
		for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
			if (hasText(((android.view.ViewGroup) view).getChildAt(i), text)) {
				return true;
			}
		}
		return false;
	}

	/** Chooses the network in the share popup that is open. */
	static void share(String network) throws InterruptedException {
		android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertNotNull("no share popup", popup);
		clickInRow(popup.getContentView(), network);
	}

	/** Clicks the child of a row container (a LinearLayout of rows) that shows the text. */
	private static void clickInRow(View root, String text) throws InterruptedException {
		android.view.ViewGroup rows = (android.view.ViewGroup) root.findViewById(R.id.tracks);
		for (int i = 0; i < rows.getChildCount(); i++) {
			if (hasText(rows.getChildAt(i), text)) {
				assertTrue(rows.getChildAt(i).performClick());
				idle();
				return;
			}
		}
		throw new AssertionError("no choice " + text);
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
