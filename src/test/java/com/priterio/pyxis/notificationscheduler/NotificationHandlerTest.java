/*
 * These tests drive NotificationHandler's static queue by hand. setUp initializes it and tearDown
 * clears it. pass runs one scheduleWorking step and then the main looper, so whatever that step
 * posted to the ui handler lands in handed. The tests only create NotificationData objects, then
 * control the handler's progress through handlerUIController, activeNotification's status, remove
 * and addErrorCounter.
 */
package com.priterio.pyxis.notificationscheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The queue of pushes shown in the app: one at a time to the UI's handler, again on a retry or
 * after the UI was away, the next once the UI is done or has given up.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationHandlerTest {

	/**
	 * Each push handed to the UI, in order, so the tests can count hand-overs and check which
	 * object each was.
	 */
	private final ArrayList<NotificationData> handed = new ArrayList<NotificationData>();
	/**
	 * Bound to the main looper, so its messages are delivered only when pass idles that looper. A
	 * message with a what other than 1 fails the assertion.
	 */
	private final Handler ui = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			assertEquals(1, msg.what);
			handed.add((NotificationData) msg.obj);
		}
	};

	@Before
	public void setUp() {
		NotificationHandler.initialize();
	}

	@After
	public void tearDown() {
		// Cleared before finalized so that the next test starts with the UI away, as
		// handsOnePushAtATimeToTheUi expects on its first pass.
		NotificationHandler.handlerUIController = null;
		NotificationHandler.finalized();
	}

	private void pass() {
		NotificationHandler.getInstance().scheduleWorking();
		ShadowLooper.idleMainLooper();
	}

	private NotificationData push(String type) {
		// Every push is the same except for its type.
		return new NotificationData(type, "7", "Game", "c1", "text", "n1", 0, true);
	}

	@Test
	public void handsOnePushAtATimeToTheUi() {
		NotificationData first = push("requestchallenged");
		NotificationData second = push("notice");

		pass();
		assertTrue("nothing is handed while the SDK's screen is away", handed.isEmpty());

		NotificationHandler.handlerUIController = ui;
		// Two passes still hand only one push: while the first one is active with no new status,
		// it is not handed again.
		pass();
		pass();
		assertEquals(1, handed.size());
		assertSame(first, NotificationHandler.activeNotification);

		// the lookup failed: the same push is handed again
		NotificationHandler.activeNotification.setStatus(0);
		// After status 0 the very same object is handed a second time.
		pass();
		assertEquals(2, handed.size());
		assertSame(first, handed.get(1));

		// shown: the next push follows
		NotificationHandler.activeNotification.setStatus(2);
		// Status 2 together with remove lets the next pass hand the second push.
		NotificationHandler.getInstance().remove();
		pass();
		assertSame(second, handed.get(2));
	}

	@Test
	public void pushInTheUisHandsIsHandedAgainAfterTheUiWasAway() {
		NotificationData data = push("event");
		NotificationHandler.handlerUIController = ui;
		pass();

		// One pass with the UI away and one with it back is enough for the same data to be handed
		// again, for two hand-overs in all.
		NotificationHandler.handlerUIController = null;
		pass();
		NotificationHandler.handlerUIController = ui;
		pass();

		assertEquals(2, handed.size());
		assertSame(data, handed.get(1));
	}

	@Test
	public void pushIsGivenUpAfterThreeFailedLookups() {
		push("requestfriend");
		NotificationData next = push("notice");
		NotificationHandler.handlerUIController = ui;
		pass();

		NotificationData active = NotificationHandler.activeNotification;
		// The first two failures return true. The third returns false, and the next pass drops
		// this push, makes the next one active and hands it.
		assertTrue(active.addErrorCounter());
		assertTrue(active.addErrorCounter());
		assertFalse(active.addErrorCounter());
		pass();

		assertSame(next, NotificationHandler.activeNotification);
		assertSame(next, handed.get(1));
	}
}
