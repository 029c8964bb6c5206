package com.telrilin.roadsmash;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import com.priterio.pyxis.PALib;
import com.priterio.pyxis.api.PASDK;
import com.priterio.pyxis.platformlib.OnGetPushPointEventListener;
import com.priterio.pyxis.ui.Sdk;
import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Method;
import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowDialog;

/**
 * The game's pushes through its receiver and GcmIntentService: points to the game in front, or an
 * event the game's activity shows at its next start; and pushes of either kind at the other path's
 * receiver.
 */
@RunWith(RobolectricTestRunner.class)
public class GamePushTest {

	private final Context context = RuntimeEnvironment.getApplication();
	private String device;
	private String player;

	@After
	public void tearDown() {
		Sdk.close();
		inFront(false);
	}

	/**
	 * Whether the game's process is in the foreground, as GcmIntentService asks the system. The
	 * game's own task is listed either way, as Android lists a caller's own tasks to it.
	 */
	private void inFront(boolean front) {
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(context, UnityPlayerNativeActivity.class);
		ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
		process.pid = android.os.Process.myPid();
		process.importance = front ? ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
				: ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
		ShadowActivityManager system = shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
		system.setTasks(Collections.singletonList(task));
		system.setProcesses(Collections.singletonList(process));
	}

	/** The game's player, with the SDK open and the game's push token set, as the game does. */
	private void gameWithPushToken() throws Exception {
		device = Gcm.newDevice();
		player = "g" + System.nanoTime();
		Gcm.openSdk(player);
		PASDK.setPushToken(device);
		PASDK.updatePushToken();
		Sdk.settle();
	}

	@Test
	public void pushInFrontCreditsItsPoints() throws Exception {
		gameWithPushToken();
		PASDK.setWattingPushPoint(0);
		Gcm.challengeWon(player);
		inFront(true);
		Gcm.deliver(device);
		assertEquals(20, PASDK.getWattingPushPoint());

		int[] handedOver = new int[1];
		PASDK.setOnGetPushPointEventListener(new OnGetPushPointEventListener() {
			@Override
			public void onSuccess(int point) {
				handedOver[0] = point;
			}

			@Override
			public void onFail(String message) {
			}
		});
		PASDK.getPushPoint();
		Sdk.until(() -> handedOver[0] == 20);
	}

	@Test
	public void pushInTheBackgroundLeavesTheEventForTheNextStart() throws Exception {
		gameWithPushToken();
		Gcm.challengeWon(player);
		Sdk.finish();
		inFront(false);
		Gcm.deliver(device);

		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = shadowOf(manager).getNotification(GcmIntentService.NOTIFICATION_ID);
		assertTrue(shadowOf(notification).getContentText().toString().startsWith("You won 20 points"));
		Intent open = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(UnityPlayerNativeActivity.class.getName(), open.getComponent().getClassName());

		Robolectric.buildActivity(UnityPlayerNativeActivity.class, open).setup();
		Dialog page = ShadowDialog.getLatestDialog();
		assertTrue(page instanceof RoadSmashEventDialog && page.isShowing());
		WebView web = page.findViewById(R.id.webViewEvent);
		assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/event.html"));

		// the page's challenge button
		UnityPlayer.sentMessages.clear();
		Object app = shadowOf(web).getJavascriptInterface("app");
		Method challenge = app.getClass().getMethod("challenge");
		challenge.invoke(app);
		assertFalse(page.isShowing());
		assertArrayEquals(new String[] { UnityPlayerNativeActivity.GAME_OBJECT, UnityPlayerNativeActivity.GAME_PLAY_METHOD, "" },
				UnityPlayer.sentMessages.get(0));
		// shown once
		assertFalse(context.getSharedPreferences("Mbiz_event", Context.MODE_PRIVATE).contains("last_event"));
	}

	@Test
	public void pushAtTheOtherPathsReceiverLeavesTheAppRunning() throws Exception {
		// the SDK's push, with the game in front, at the game's receiver too
		device = Gcm.signedUp("Cross");
		PASDK.setWattingPushPoint(5);
		String other = Gcm.player("Crow");
		Sdk.call(h -> PALib.requestFriend(h, other, Gcm.me()));
		inFront(true);
		Gcm.deliver(device);
		assertEquals(5, PASDK.getWattingPushPoint());
		assertFalse(context.getSharedPreferences("Mbiz_event", Context.MODE_PRIVATE).contains("last_event"));

		// the game's push at the SDK's receiver too: no popup, nothing stored
		PASDK.setPushToken(device);
		PASDK.updatePushToken();
		player = com.priterio.pyxis.platformlib.PA3.getUniqueId();
		Gcm.pass();
		Dialog before = ShadowDialog.getLatestDialog();
		Gcm.challengeWon(player);
		Gcm.deliver(device);
		Gcm.pass();
		assertEquals(before, ShadowDialog.getLatestDialog());
		assertEquals(20, PASDK.getWattingPushPoint());
	}
}
