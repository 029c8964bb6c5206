/*
 * Checks which pushes GCMIntentService.onMessage takes and where they go: shown at once through
 * NotificationHandler's UI handler, or kept in NotificationManagePreference queue 0 (challenges)
 * or 1 (the rest). setUp stores user number 1234 in encrypted form and replaces the UI handler
 * with one that records each type it receives. Each push then runs the scheduler three times,
 * idling the main looper after each run. AppManager's status and popup flag decide whether a push
 * is shown or kept. The friend and challenge settings decide whether it is taken at all.
 */
package com.priterio.pyxis.platformlib.gcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.priterio.pyxis.AES256Cipher;
import com.priterio.pyxis.Consts;
import com.priterio.pyxis.notificationscheduler.AppManager;
import com.priterio.pyxis.notificationscheduler.NotificationData;
import com.priterio.pyxis.notificationscheduler.NotificationHandler;
import com.priterio.pyxis.platformlib.data.PAAuthData;
import com.priterio.pyxis.platformlib.manager.SettingManagerPreference;
import com.priterio.pyxis.platformlib.util.NotificationManagePreference;
import com.priterio.pyxis.platformlib.util.PreferenceUtil;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * Which pushes GCMIntentService takes (whose they are, the settings), and whether it shows them at
 * once or keeps them.
 */
@RunWith(RobolectricTestRunner.class)
public class GCMIntentServiceTest {

	private final Context context = RuntimeEnvironment.getApplication();
	private GCMIntentService service;
	/**
	 * Types the replaced UI handler received, in the order they arrived.
	 */
	private final ArrayList<String> shown = new ArrayList<String>();

	@Before
	public void setUp() throws Exception {
		PreferenceUtil.setContext(context);
		PAAuthData.init(context);
		// the server hands out the user's number encrypted
		PAAuthData.setAppUserNo(AES256Cipher.AES_Encode("1234", Consts.SECURITY_KEY));
		// finalized then initialize resets the shared NotificationHandler, so queued work does not
		// carry over from an earlier test.
		NotificationHandler.finalized();
		NotificationHandler.initialize();
		// Bound to the main looper, so it runs only when push idles that looper. It records the
		// type and sets the data's status to 2.
		NotificationHandler.handlerUIController = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				NotificationData data = (NotificationData) msg.obj;
				shown.add(data.getType());
				data.setStatus(2);
			}
		};
		AppManager.setAvailableShowPopup(true);
		service = Robolectric.buildService(GCMIntentService.class).create().get();
	}

	@After
	public void tearDown() {
		NotificationHandler.handlerUIController = null;
		// The user number is shared state, so it is emptied for the next test.
		PAAuthData.setAppUserNo("");
	}

	private void push(String type, String appuserno, String friend) {
		Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE");
		intent.putExtra("type", type);
		intent.putExtra("appuserno", appuserno);
		intent.putExtra("friend", friend);
		// Every push carries the same notice number and text, so the cases differ only in type,
		// appuserno and friend.
		intent.putExtra("noticeno", "7");
		intent.putExtra("t", "text");
		service.onMessage(context, intent);
		// Three scheduler passes, each followed by idling the looper, move a push through the
		// scheduler before the test looks.
		for (int i = 0; i < 3; i++) {
			NotificationHandler.getInstance().scheduleWorking();
			ShadowLooper.idleMainLooper();
		}
	}

	/** The type of each push kept in the queue (0 challenges, 1 the others), oldest first. */
	private static String kept(int queue) {
		StringBuilder types = new StringBuilder();
		// pop removes what it returns, so kept also empties the queue; the loop ends at the first
		// null.
		for (NotificationData data; (data = NotificationManagePreference.pop(queue)) != null; ) {
			types.append(types.length() > 0 ? "," : "").append(data.getType());
		}
		return types.toString();
	}

	@Test
	public void takesThePushesOfThisUserAndTheNoticesAndEventsOfAll() {
		// With status 5 nothing is shown at once, so every push taken here waits in queue 1.
		AppManager.setStatus(5);
		push("requestfriend", "1234", "0");
		// A friend request for another user is dropped, and so is a push with no type. Notice and
		// event are taken whatever appuserno they carry.
		push("requestfriend", "999", "0");
		push("notice", null, "0");
		push("event", "999", "0");
		push(null, "1234", "0");
		assertEquals("requestfriend,notice,event", kept(1));

		// nobody signed in: only the notices and events of all
		PAAuthData.setAppUserNo("");
		// With no user number stored, neither the empty nor the 1234 appuserno passes the owner
		// check, so only the notice is kept.
		push("requestfriend", "", "0");
		push("acceptfriend", "1234", "0");
		push("notice", "1234", "0");
		assertEquals("notice", kept(1));
	}

	@Test
	public void showsAtOnceOnlyOnTheOpenScreenWithNoPopupOpen() {
		// Status 3 with popups allowed shows the push at once. Each of the next two pushes misses
		// one condition: popups off, then status 4.
		AppManager.setStatus(3);
		push("requestfriend", "1234", "0");
		assertEquals("[requestfriend]", shown.toString());

		AppManager.setAvailableShowPopup(false);
		push("notice", "1234", "0");
		AppManager.setAvailableShowPopup(true);
		AppManager.setStatus(4);
		push("recommendchallenge", "1234", "0");
		assertEquals("[requestfriend]", shown.toString());
		assertEquals("notice,recommendchallenge", kept(1));

		// a challenge pops up at once only when its popups are not limited
		AppManager.setStatus(3);
		// Under the once-a-day sub-setting the challenge request is kept in queue 0; under
		// always-on the accepted challenge shows at once.
		SettingManagerPreference.setSubSettingChallengeRequest(SettingManagerPreference.SETTING_SUB_ONCE_1_DAY);
		push("requestchallenged", "1234", "1");
		SettingManagerPreference.setSubSettingChallengeRequest(SettingManagerPreference.SETTING_SUB_ALWAYS_ON);
		push("acceptchallenged", "1234", "1");
		assertEquals("[requestfriend, acceptchallenged]", shown.toString());
		assertEquals("requestchallenged", kept(0));
	}

	@Test
	public void settingsDropFriendAndChallengePushes() {
		AppManager.setStatus(5);
		// Friend requests off drops both friend pushes. Friend-only drops the challenge from a
		// non-friend and keeps the friend's. Challenges off drops acceptchallenged, and
		// deletefriend is not kept even with friend requests on again.
		SettingManagerPreference.setSettingFriendRequest(SettingManagerPreference.SETTING_TURN_OFF);
		push("requestfriend", "1234", "1");
		push("acceptfriend", "1234", "1");
		SettingManagerPreference.setSettingChallengeRequest(SettingManagerPreference.SETTING_TURN_ON_FRIEND_ONLY);
		push("requestchallenged", "1234", "0");
		push("requestchallenged", "1234", "1");
		SettingManagerPreference.setSettingChallengeRequest(SettingManagerPreference.SETTING_TURN_OFF);
		push("acceptchallenged", "1234", "1");
		SettingManagerPreference.setSettingFriendRequest(SettingManagerPreference.SETTING_TURN_ON);
		push("deletefriend", "1234", "1");
		assertEquals("", kept(1));
		assertEquals("requestchallenged", kept(0));
		assertTrue(shown.isEmpty());
	}
}
