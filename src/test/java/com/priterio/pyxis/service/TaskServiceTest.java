/*
 * Runs the stored pushes through TaskService as it hands them to the system and to the screen.
 * Pushes enter through GCMIntentService.pushNotification, and the service's runner is invoked by
 * reflection. A main-looper Handler, set as NotificationHandler's static handlerUIController,
 * records each push it is handed. The handler singleton is finalized and initialized before use,
 * and the static handler is cleared in tearDown.
 */
package com.priterio.pyxis.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.priterio.pyxis.notificationscheduler.AppManager;
import com.priterio.pyxis.notificationscheduler.NotificationData;
import com.priterio.pyxis.notificationscheduler.NotificationHandler;
import com.priterio.pyxis.platformlib.gcm.GCMIntentService;
import com.priterio.pyxis.platformlib.util.PreferenceUtil;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

/** The order in which the task service takes the stored pushes to the screen or the system. */
@RunWith(RobolectricTestRunner.class)
public class TaskServiceTest {

	private final Context context = RuntimeEnvironment.getApplication();
	private final ArrayList<String> shown = new ArrayList<String>();

	@After
	public void tearDown() {
		// Cleared so a later test never posts into this test's handler and list.
		NotificationHandler.handlerUIController = null;
	}

	private void keep(GCMIntentService push, String type) {
		// Only the type varies between pushes; it is what the handler records and what the test's
		// final assertion checks.
		push.pushNotification(context, type, "8", true, "Game", "3", "text of " + type, "5");
	}

	/** One pass of the service's runner over the stored pushes, and the screen takes what it gets. */
	private void pass(TaskService service) throws Exception {
		// The runner is looked up by name on TaskService and called with access checks switched
		// off, since the test cannot call it directly.
		Method stored = TaskService.class.getDeclaredMethod("scheduleWorkingForSavedPushNotification");
		stored.setAccessible(true);
		stored.invoke(service);
		NotificationHandler.getInstance().scheduleWorking();
		// Delivers the messages posted by scheduleWorking, so handleMessage has run before the
		// pass returns.
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void storedPushesGoToTheSystemOutsideAndToTheScreenShownFirst() throws Exception {
		PreferenceUtil.setContext(context);
		NotificationHandler.finalized();
		NotificationHandler.initialize();
		NotificationHandler.handlerUIController = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				NotificationData data = (NotificationData) msg.obj;
				shown.add(data.getType());
				data.setStatus(2);
			}
		};
		AppManager.setAvailableShowPopup(true);
		AppManager.setStatus(1);
		ShadowSystemClock.advanceBy(Duration.ofSeconds(10));
		AppManager.setStatus(5);
		TaskService service = Robolectric.buildService(TaskService.class).create().get();
		GCMIntentService push = Robolectric.buildService(GCMIntentService.class).create().get();

		// outside the SDK's screens: system notifications, and the pushes wait as shown
		keep(push, "requestchallenged");
		keep(push, "notice");
		pass(service);
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// One system notification for each of the two stored pushes, with the status at 5.
		assertEquals(2, shadowOf(manager).size());

		keep(push, "acceptchallenged");
		keep(push, "requestfriend");
		AppManager.setStatus(3);
		for (int i = 0; i < 5; i++) {
			pass(service);
		}
		// Each pair comes out newest first: requestchallenged then notice were kept, and notice
		// shows first. The first pair, kept before the status changed, still shows before the
		// second. The four entries also prove that none of the five passes showed a push twice.
		assertEquals("[notice, requestchallenged, requestfriend, acceptchallenged]", shown.toString());
	}
}
