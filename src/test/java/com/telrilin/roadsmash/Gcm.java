package com.telrilin.roadsmash;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.IntentService;
import android.content.Intent;

import com.priterio.pocketarena.models.ChallengeRecommendModel;
import com.priterio.pocketarena.models.ChallengeResultModel;
import com.priterio.pocketarena.models.ChallengeStartModel;
import com.priterio.pocketarena.models.CreateAccountModel;
import com.priterio.pyxis.PALib;
import com.priterio.pyxis.PALib3;
import com.priterio.pyxis.notificationscheduler.AppManager;
import com.priterio.pyxis.notificationscheduler.NotificationHandler;
import com.priterio.pyxis.platformlib.PAPlatformLib;
import com.priterio.pyxis.platformlib.data.PAAuthData;
import com.priterio.pyxis.platformlib.gcm.GCMRegistrar;
import com.priterio.pyxis.service.TaskService;
import com.priterio.pyxis.taskscheduler.TaskScheduler;
import com.priterio.pyxis.ui.PAMainActivity;
import com.priterio.pyxis.ui.Sdk;
import com.priterio.pyxis.ui.UIController;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import standin.gameserver.GameServer;

/**
 * Test helper that plays GCM's part, and the device's: the stand-in game server's pushes for this
 * device are delivered as GCM delivers them, a RECEIVE broadcast with the push's extras to the
 * receivers the manifest declares; the services they start run as the system runs them; the SDK's
 * task service makes its passes. Another player acts through the server's API.
 */
public final class Gcm {

	private static int devices;

	/**
	 * A new device: the registration id the stand-in GCM hands out from now on, and none of the
	 * SDK's state of the last one (static fields outlive a test).
	 */
	public static String newDevice() {
		Sdk.finish();
		AppManager.setAvailableShowPopup(true);
		NotificationHandler.finalized();
		TaskScheduler.finalized();
		String id = "device-" + (++devices) + "-" + System.nanoTime();
		System.setProperty("standin.gcm.regid", id);
		return id;
	}

	/** The SDK's screens opened by the game, and the services they start run. */
	public static PAMainActivity openSdk(String player) throws Exception {
		PAMainActivity activity = Sdk.open(player);
		runServices();
		return activity;
	}

	/**
	 * A new device with a new e-mail account, signed up on the SDK's screen, which stays open, and
	 * registered for pushes in that session; returns the device's id.
	 */
	public static String signedUp(String name) throws Exception {
		String device = newDevice();
		openSdk(name);
		UIController.getInstance().startCommand(202, new ArrayList<String>(Arrays.asList(name, email(name), "secret1")));
		Sdk.until(() -> PAPlatformLib.isLoggedOn());
		runServices();
		Sdk.until(() -> {
			pass();
			return GCMRegistrar.isRegisteredOnServer(RuntimeEnvironment.getApplication());
		});
		return device;
	}

	private static String email(String name) {
		return name.toLowerCase() + System.nanoTime() + "@example.com";
	}

	/** Another player, with an account of its own; returns its appuserno. */
	public static String player(String name) throws Exception {
		return Sdk.call(h -> PALib.createAccount(h, "other-" + name, "roadsmash", "", email(name), "1", "", "", name, name,
				"secret2", "", "", "", "0", "", "", "", "", "", "", "", "", "US", "0", "", "en"))
				.getJSONObject("signup").getString("appuserno");
	}

	/** The device's account number, as the server handed it out. */
	public static String me() {
		return PAAuthData.getAppUserNo();
	}

	/**
	 * Delivers the server's pushes for the device as GCM does and runs the services the receivers
	 * start; returns the pushes delivered.
	 */
	public static List<Map<String, String>> deliver(String device) throws Exception {
		List<Map<String, String>> pushes = GameServer.takePushes(device);
		for (Map<String, String> push : pushes) {
			Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE");
			intent.addCategory(RuntimeEnvironment.getApplication().getPackageName());
			for (Map.Entry<String, String> extra : push.entrySet()) {
				intent.putExtra(extra.getKey(), extra.getValue());
			}
			RuntimeEnvironment.getApplication().sendBroadcast(intent);
			runServices();
		}
		return pushes;
	}

	/** Runs the services started since the last call, each on its intent (the task service: see pass). */
	public static void runServices() throws Exception {
		ShadowLooper.idleMainLooper();
		Intent next;
		while ((next = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
			// a request to a service of another app (GCM's own, which is not there) goes nowhere
			Class<?> service = next.getComponent() == null ? Object.class : Class.forName(next.getComponent().getClassName());
			if (IntentService.class.isAssignableFrom(service)) {
				Object instance = Robolectric.buildService(service.asSubclass(IntentService.class), next).create().get();
				Method handle = IntentService.class.getDeclaredMethod("onHandleIntent", Intent.class);
				handle.setAccessible(true);
				handle.invoke(instance, next);
			}
		}
		Sdk.settle();
	}

	/**
	 * One pass of TaskService's runner, 3 s after the last: the queued tasks, the push in hand for
	 * the SDK's screen, and the stored pushes.
	 */
	public static void pass() throws Exception {
		ShadowLooper.idleMainLooper(TaskService.SCHEDULE_TIME, TimeUnit.MILLISECONDS);
		TaskScheduler.getInstance().scheduleWorking();
		NotificationHandler.getInstance().scheduleWorking();
		Method stored = TaskService.class.getDeclaredMethod("scheduleWorkingForSavedPushNotification");
		stored.setAccessible(true);
		stored.invoke(Robolectric.buildService(TaskService.class).create().get());
		Sdk.settle();
	}

	/** The game's player wins a challenge in room 1 against another player: 20 points are pushed. */
	public static void challengeWon(String player) throws Exception {
		String competeno = Sdk.call(h -> PALib3.challengeStart(h, start(player, null, null))).getString("competeno");
		Sdk.call(h -> PALib3.challengeResult(h, result(player, competeno, "300")));
		String other = "o" + System.nanoTime();
		CreateAccountModel account = new CreateAccountModel();
		account.gameid = "roadsmash";
		account.uniqueid = other;
		Sdk.call(h -> PALib3.createAccount(h, account));
		ChallengeRecommendModel room = new ChallengeRecommendModel();
		room.gameid = "roadsmash";
		room.uniqueid = other;
		room.gameroomno = "1";
		JSONArray queue = Sdk.call(h -> PALib3.challengeRecommend(h, room)).getJSONArray("queuedata");
		for (int i = 0; i < queue.length(); i++) {
			if (queue.getJSONObject(i).getString("competeno").equals(competeno)) {
				String queueno = queue.getJSONObject(i).getString("queueno");
				Sdk.call(h -> PALib3.challengeStart(h, start(other, competeno, queueno)));
			}
		}
		Sdk.call(h -> PALib3.challengeResult(h, result(other, competeno, "100")));
	}

	private static ChallengeStartModel start(String uniqueid, String competeno, String queueno) {
		ChallengeStartModel model = new ChallengeStartModel();
		model.gameid = "roadsmash";
		model.uniqueid = uniqueid;
		model.gameroomno = "1";
		model.competeno = competeno;
		model.queueno = queueno;
		return model;
	}

	private static ChallengeResultModel result(String uniqueid, String competeno, String score) {
		ChallengeResultModel model = new ChallengeResultModel();
		model.gameid = "roadsmash";
		model.uniqueid = uniqueid;
		model.competeno = competeno;
		model.gamescore = score;
		model.adscore = "0";
		return model;
	}
}
