package com.telrilin.roadsmash;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.priterio.pyxis.PALib;
import com.priterio.pyxis.api.PASDK;
import com.priterio.pyxis.platformlib.PAPlatformLib;
import com.priterio.pyxis.platformlib.PA3;
import com.priterio.pyxis.platformlib.data.PAUserInfo;
import com.priterio.pyxis.ui.Sdk;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import standin.gameserver.GameServer;

/**
 * A run with pushes (README): the stand-in game server pushes what happens to the device's player,
 * and the run delivers each push as GCM would, an intent with the push's extras to the receivers the
 * manifest declares. Prints each push and what it ends in, and writes a picture of each popup to
 * target/screens. Not part of the test suite; run it with -Dtest=PushExample.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PushExample {

	/**
	 * Application context, used to reach the notification and activity managers.
	 */
	private final Context context = RuntimeEnvironment.getApplication();
	/**
	 * Registration id from Gcm.signedUp; every Gcm.deliver call takes the server's pushes for this
	 * id.
	 */
	private String device;

	@Test
	public void pushes() throws Exception {
		GameServer.start();
		System.out.println("== Ann signs up on the SDK's screen and the SDK registers for pushes");
		device = Gcm.signedUp("Ann");
		System.out.println("registration id " + device + ", known to the server");
		// Bo's appuserno, used as sender or receiver in the server requests below.
		String bo = Gcm.player("Bo");

		System.out.println("== the SDK's pushes, with its screens open");
		Sdk.call(h -> PALib.requestFriend(h, bo, Gcm.me()));
		popup("push_friend_request");
		Sdk.call(h -> PALib.requestChallenge(h, bo, Gcm.me(), 120, 30, 0, "40"));
		popup("push_challenge_request");
		// Ann sends this challenge and Bo accepts it with a score, so the result push comes back
		// to Ann's device.
		String sent = Sdk.call(h -> PALib.requestChallenge(h, Gcm.me(), bo, 100, 0, 0, "40")).getString("challengeid");
		Sdk.call(h -> PALib.acceptChallenge(h, bo, sent, 150, 20, 0, "40"));
		popup("push_challenge_result");
		Sdk.call(h -> PALib.requestFriend(h, Gcm.me(), bo));
		Sdk.call(h -> PALib.acceptFriend(h, bo, Gcm.me()));
		popup("push_friend_accepted");
		// No server call comes before this one, so it delivers whatever pushes are still queued
		// for the device after the friend acceptance.
		popup("push_recommended_challenge");
		GameServer.announce("notice", "Maintenance", "The game rests on Monday.", "");
		popup("push_notice");
		GameServer.announce("event", "See the prizes", "<h2>Double points all week</h2>", "http://example.com/event");
		popup("push_event");

		System.out.println("== with the SDK's screens closed: system notifications");
		// Closing the SDK's screens makes the next push end as a system notification rather than a
		// popup.
		Sdk.finish();
		Sdk.call(h -> PALib.requestChallenge(h, bo, Gcm.me(), 90, 0, 0, "40"));
		print(Gcm.deliver(device));
		// Each pass moves the main looper on by TaskService.SCHEDULE_TIME and runs the task, push
		// and stored-push schedulers, so queued work has several rounds to finish.
		for (int i = 0; i < 4; i++) {
			Gcm.pass();
		}
		notifications();

		System.out.println("== the game's pushes: the game sets its push token");
		// The game's own pushes need the SDK opened with the game's unique id and the push token
		// set and sent, as the game does it.
		Gcm.openSdk(PA3.getUniqueId());
		PASDK.setPushToken(device);
		PASDK.updatePushToken();
		Gcm.challengeWon(PA3.getUniqueId());
		// With the process in the foreground, the won points are kept for the game as waiting push
		// points.
		gameInFront(true);
		print(Gcm.deliver(device));
		System.out.println("game in front: points waiting for the game " + PASDK.getWattingPushPoint());

		// A second win, this time with the screens closed and the process cached, so the push
		// becomes a notification plus an event for the game's next start.
		Gcm.challengeWon(PA3.getUniqueId());
		Sdk.finish();
		gameInFront(false);
		print(Gcm.deliver(device));
		notifications();
		System.out.println("the game starts again");
		// Starting the game activity again shows the stored event page as the latest dialog.
		Robolectric.buildActivity(UnityPlayerNativeActivity.class).setup();
		Dialog page = ShadowDialog.getLatestDialog();
		show(page, "game_event_page");
		WebView web = page.findViewById(R.id.webViewEvent);
		System.out.println("event page " + shadowOf(web).getLastLoadedUrl() + "; its Challenge button:");
		Object app = shadowOf(web).getJavascriptInterface("app");
		// Calls the page's JavaScript "app" bridge the way its Challenge button would; the game's
		// message is the last entry in UnityPlayer.sentMessages.
		app.getClass().getMethod("challenge").invoke(app);
		System.out.println("game gets " + String.join(" ", UnityPlayer.sentMessages.get(UnityPlayer.sentMessages.size() - 1)));

		System.out.println("== Ann's account signs in on another device");
		String account = PAUserInfo.getInstance().getUserAccount();
		// Signs in to Ann's account from another device id with the same password; the push that
		// follows is printed, along with whether this device is still logged on.
		Sdk.call(h -> PALib.createAccount(h, "another-device", "roadsmash", "", account, "1", "", "", "", "", "secret1",
				"", "", "", "0", "", "", "", "", "", "", "", "", "US", "1", "", "en"));
		print(Gcm.deliver(device));
		System.out.println("signed in here: " + PAPlatformLib.isLoggedOn());
		// Ends the SDK session left open by the game section.
		Sdk.close();
	}

	/** The pushes the server sent the device are delivered, and what pops up is shown. */
	private void popup(String name) throws Exception {
		print(Gcm.deliver(device));
		Gcm.pass();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Only event popups hold this WebView; for other dialogs the lookup returns null.
		WebView page = dialog.findViewById(com.priterio.pyxis.ui.R.id.pa_dlg_event_webImg);
		// onPageFinished is called by hand, as a device calls it once the event page has rendered.
		if (page != null) {
			// a device renders the event's page
			shadowOf(page).getWebViewClient().onPageFinished(page, "");
		}
		show(dialog, name);
		dialog.dismiss();
	}

	private static void print(List<Map<String, String>> pushes) {
		for (Map<String, String> push : pushes) {
			System.out.println("push: " + push);
		}
	}

	private void notifications() {
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		for (Notification notification : shadowOf(manager).getAllNotifications()) {
			System.out.println("system notification: " + shadowOf(notification).getContentTitle() + ": "
					+ shadowOf(notification).getContentText());
		}
		// Clears the notifications so the next call prints only newer ones.
		manager.cancelAll();
	}

	private void gameInFront(boolean front) {
		ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
		// The pid must be this process's own, or the foreground check would not find it.
		process.pid = android.os.Process.myPid();
		process.importance = front ? ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
				: ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
		shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE))
				.setProcesses(Collections.singletonList(process));
	}

	/** Prints the dialog's texts and writes its picture to target/screens/NAME.png. */
	private static void show(Dialog dialog, String name) throws Exception {
		View root = dialog.getWindow().getDecorView();
		System.out.println("-- popup " + dialog.getClass().getSimpleName() + ":");
		texts(root);
		// Width is fixed at 720, and the measured height is capped at 1280.
		int width = 720, height = 1280;
		root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST));
		root.layout(0, 0, width, root.getMeasuredHeight());
		// Math.max keeps the bitmap height at least 1, since createBitmap rejects a zero height.
		Bitmap bitmap = Bitmap.createBitmap(width, Math.max(1, root.getMeasuredHeight()), Bitmap.Config.ARGB_8888);
		// A grey fill so that transparent parts of the dialog still show in the picture.
		bitmap.eraseColor(0xFF606060);
		root.draw(new Canvas(bitmap));
		File file = new File("target/screens", name + ".png");
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("   picture: " + file.getAbsolutePath());
	}

	private static void texts(View view) {
		// Hidden or gone subtrees are skipped as a whole, so their texts never print.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("   " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
