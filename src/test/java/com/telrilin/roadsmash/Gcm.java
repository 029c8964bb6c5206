package com.telrilin.roadsmash;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.priterio.pyxis.PALib;
import com.priterio.pyxis.PAResposeHandler;
import com.priterio.pyxis.api.PASDK;
import com.priterio.pyxis.notificationscheduler.AppManager;
import com.priterio.pyxis.notificationscheduler.NotificationHandler;
import com.priterio.pyxis.platformlib.PAPlatformLib;
import com.priterio.pyxis.platformlib.data.PAAuthData;
import com.priterio.pyxis.platformlib.util.PreferenceUtil;
import com.priterio.pyxis.service.TaskService;
import com.priterio.pyxis.taskscheduler.TaskScheduler;
import com.priterio.pyxis.ui.PAMainActivity;
import com.priterio.pyxis.ui.UIController;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import standin.gameserver.GameServer;

/**
 * Plays GCM's part in a run, and the device's: the stand-in game server's pushes for this device are
 * delivered as GCM delivers them, a RECEIVE broadcast with the push's extras to the receivers the
 * manifest declares; the services they start run as the system runs them; the SDK's task service
 * makes its passes. Also plays the game (PASDK, then the SDK's screens) and another player, who acts
 * through the server's API.
 */
public final class Gcm {

	private static int devices;
	private static ActivityController<PAMainActivity> sdk;

	/**
	 * A new device: the registration id the stand-in GCM hands out to it from now on, and none of
	 * the SDK's state of the last one (kept in static fields within one run).
	 */
	public static String newDevice() {
		closeSdk();
		AppManager.setAvailableShowPopup(true);
		NotificationHandler.finalized();
		TaskScheduler.finalized();
		String id = "device-" + (++devices) + "-" + System.nanoTime();
		System.setProperty("standin.gcm.regid", id);
		return id;
	}

	/** The game opens the SDK's screens for its player (uniqueId), as the game's scripts do. */
	public static PAMainActivity openSdk(String uniqueId) throws Exception {
		GameServer.start();
		closeSdk();
		PreferenceUtil.setContext(RuntimeEnvironment.getApplication());
		PASDK.setInfo("roadsmash", uniqueId, "Player " + uniqueId, "", 0, "Point", 0, 1);
		sdk = Robolectric.buildActivity(PAMainActivity.class, new Intent()).setup();
		idle();
		runServices();
		return sdk.get();
	}

	/** The player leaves the SDK's screens, as its back key does, and the game is in front. */
	public static void closeSdk() {
		if (sdk != null) {
			if (PAMainActivity.instance != null) {
				PAMainActivity.instance.finalized(true);
			}
			sdk.pause().stop().destroy();
			sdk = null;
		}
		idle();
	}

	/**
	 * A device with a new e-mail account, signed up on the SDK's screen and registered for pushes
	 * at the next opening of the SDK; the SDK stays open.
	 */
	public static PAMainActivity signedUp(String name) throws Exception {
		newDevice();
		openSdk(name);
		PAPlatformLib.clearPAAccount();
		UIController.getInstance().startCommand(202, new ArrayList<String>(Arrays.asList(name, email(name), "secret1")));
		await(() -> PAPlatformLib.isLoggedOn());
		PAMainActivity activity = openSdk(name);
		await(() -> {
			pass();
			return com.priterio.pyxis.platformlib.gcm.GCMRegistrar.isRegisteredOnServer(RuntimeEnvironment.getApplication());
		});
		return activity;
	}

	private static String email(String name) {
		return name.toLowerCase() + System.nanoTime() + "@example.com";
	}

	/** Another player, with an account of its own; returns its appuserno. */
	public static String player(String name) throws Exception {
		JSONObject reply = call(h -> PALib.createAccount(h, "other-" + name, "roadsmash", "", email(name), "1", "", "", name, name,
				"secret2", "", "", "", "0", "", "", "", "", "", "", "", "", "US", "0", "", "en"));
		return reply.getJSONObject("signup").getString("appuserno");
	}

	/** The device's own account number (as the server hands it out). */
	public static String me() {
		return PAAuthData.getAppUserNo();
	}

	public interface Call {
		void send(PAResposeHandler handler) throws Exception;
	}

	/** A server call, waited for; its reply. */
	public static JSONObject call(Call call) throws Exception {
		JSONObject[] reply = new JSONObject[1];
		call.send((code, response) -> reply[0] = response);
		await(() -> reply[0] != null);
		return reply[0];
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
			idle();
			runServices();
		}
		return pushes;
	}

	/** Runs the services started since the last call, each on its intent (the task service: see pass). */
	public static void runServices() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Intent next;
		while ((next = shadowOf((android.app.Application) app).getNextStartedService()) != null) {
			Class<?> service = Class.forName(next.getComponent().getClassName());
			if (IntentService.class.isAssignableFrom(service)) {
				Object instance = Robolectric.buildService(service.asSubclass(IntentService.class), next).create().get();
				Method handle = IntentService.class.getDeclaredMethod("onHandleIntent", Intent.class);
				handle.setAccessible(true);
				handle.invoke(instance, next);
			}
		}
		idle();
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
		idle();
	}

	/** Lets the main looper run, with time for the server's replies. */
	public static void idle() {
		for (int i = 0; i < 5; i++) {
			ShadowLooper.idleMainLooper();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	/** Runs the main looper until the condition holds, at most 20 s. */
	public static void await(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.call()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			idle();
		}
	}
}
