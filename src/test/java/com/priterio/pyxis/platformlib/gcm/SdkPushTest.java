/*
 * Runs pushes end to end. PALib calls and GameServer announcements make the server queue pushes
 * for a player. Gcm delivers them to this device and runs a pass of the task service. The test
 * then checks the dialog or system notification that results. signedUp must run first, because it
 * stores the device id that deliver and GameServer.takePushes use. With the SDK's screens open,
 * each push type ends in its own dialog; after Sdk.finish, pushes become system notifications, and
 * a logout push signs the account out.
 */
package com.priterio.pyxis.platformlib.gcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.widget.TextView;

import com.priterio.pyxis.PALib;
import com.priterio.pyxis.notificationscheduler.NotificationData;
import com.priterio.pyxis.platformlib.PAPlatformLib;
import com.priterio.pyxis.platformlib.data.PAUserInfo;
import com.priterio.pyxis.ui.R;
import com.priterio.pyxis.ui.popup.ChallengeResultDialog;
import com.priterio.pyxis.ui.popup.PushPopup;
import com.priterio.pyxis.ui.popup.ShowEventDialog;
import com.priterio.pyxis.ui.Sdk;
import com.telrilin.roadsmash.Gcm;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.gameserver.GameServer;

/**
 * The SDK's pushes from the stand-in server through GCM's receiver and GCMIntentService to the
 * SDK's screens, with the SDK's screens open or closed.
 */
@RunWith(RobolectricTestRunner.class)
public class SdkPushTest {

	/**
	 * Set by signedUp and read by deliver; null until a test signs up.
	 */
	private String device;

	@After
	public void tearDown() {
		Sdk.close();
	}

	/** A device signed in on the SDK's screens; its id for the pushes. */
	private void signedUp(String name) throws Exception {
		device = Gcm.signedUp(name);
	}

	/** The pushes for the device are delivered and the task service passes once. */
	private List<?> deliver() throws Exception {
		List<?> pushes = Gcm.deliver(device);
		Gcm.pass();
		return pushes;
	}

	/**
	 * Takes the most recently created dialog and asserts it is still showing, so a popup that was
	 * already dismissed fails here.
	 */
	private static Dialog shown() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		return dialog;
	}

	private static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	@Test
	public void registrationReachesTheServerInTheSignUpsSession() throws Exception {
		signedUp("Reg");
		String other = Gcm.player("Rob");
		// A challenge from another player must leave exactly one push for this device, which shows
		// the registration reached the server.
		Sdk.call(h -> PALib.requestChallenge(h, other, Gcm.me(), 120, 0, 0, "40"));
		assertEquals(1, GameServer.takePushes(device).size());
	}

	@Test
	public void challengeRequestEndsInItsPopup() throws Exception {
		signedUp("Cid");
		String other = Gcm.player("Cora");
		Sdk.call(h -> PALib.requestChallenge(h, other, Gcm.me(), 120, 30, 0, "40"));
		deliver();
		Dialog popup = shown();
		assertTrue(popup instanceof PushPopup);
		assertEquals("Cora has sent you a challenge.", text(popup, R.id.txt_body_1));
	}

	@Test
	public void challengeResultEndsInItsDialog() throws Exception {
		signedUp("Res");
		String other = Gcm.player("Rex");
		// This player sends the challenge and the other player accepts it, so the result push goes
		// to this player.
		String sent = Sdk.call(h -> PALib.requestChallenge(h, Gcm.me(), other, 100, 0, 0, "40")).getString("challengeid");
		Sdk.call(h -> PALib.acceptChallenge(h, other, sent, 150, 20, 0, "40"));
		deliver();
		Dialog result = shown();
		assertTrue(result instanceof ChallengeResultDialog);
		assertEquals("LOSE", text(result, R.id.pa_dialog_challenge_result_txt_title));
	}

	@Test
	public void friendRequestAcceptanceAndRecommendationEndInTheirPopups() throws Exception {
		signedUp("Fay");
		String other = Gcm.player("Finn");
		Sdk.call(h -> PALib.requestFriend(h, other, Gcm.me()));
		deliver();
		assertEquals("Finn sent you a friend request.", text(shown(), R.id.txt_body_1));
		// Each popup is dismissed before the next delivery, so shown() reads the new one.
		shown().dismiss();

		Sdk.call(h -> PALib.requestFriend(h, Gcm.me(), other));
		Sdk.call(h -> PALib.acceptFriend(h, other, Gcm.me()));
		// This delivery brings two pushes for the device, but after its pass the screen shows the
		// acceptance popup.
		assertEquals(2, deliver().size());
		assertEquals("Finn accepted your friend request", text(shown(), R.id.txt_body_1));

		// the recommendation is handed to the screen at the next pass
		shown().dismiss();
		Gcm.pass();
		assertEquals("Do you want to challenge Finn?", text(shown(), R.id.txt_body_1));
	}

	@Test
	public void noticeAndEventEndInTheirPopups() throws Exception {
		signedUp("Ned");
		GameServer.announce("notice", "Maintenance", "The game rests on Monday.", "");
		deliver();
		assertEquals("Maintenance", text(shown(), R.id.pa_dialog_push_popup_txt_title));
		assertEquals("The game rests on Monday.", text(shown(), R.id.txt_body_1));
		shown().dismiss();

		// The event's title appears in ShowEventDialog's hyperlink view, not in a push popup's
		// title.
		GameServer.announce("event", "See the prizes", "Double points all week", "http://example.com/event");
		deliver();
		Dialog event = shown();
		assertTrue(event instanceof ShowEventDialog);
		assertEquals("See the prizes", text(event, R.id.pa_dlg_event_txt_hyperlink));
	}

	@Test
	public void withTheSdkClosedPushesBecomeSystemNotifications() throws Exception {
		signedUp("Sam");
		// finish closes the SDK's screens, so the pushes go to the notification manager instead of
		// dialogs.
		Sdk.finish();
		String other = Gcm.player("Sue");
		Sdk.call(h -> PALib.requestFriend(h, other, Gcm.me()));
		Sdk.call(h -> PALib.requestChallenge(h, other, Gcm.me(), 10, 0, 0, "40"));
		Gcm.deliver(device);
		// Four passes, more than the open-screen tests use, let both pushes become notifications.
		for (int i = 0; i < 4; i++) {
			Gcm.pass();
		}
		NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(2, shadowOf(manager).size());
		// one notification for each type
		Notification friend = shadowOf(manager).getNotification(NotificationData.getTypeCode("requestfriend"));
		assertEquals("Sue wants to be your friend", shadowOf(friend).getContentText().toString());
		Notification challenge = shadowOf(manager).getNotification(NotificationData.getTypeCode("requestchallenged"));
		assertEquals("Sue challenges you", shadowOf(challenge).getContentText().toString());
	}

	@Test
	public void logoutPushSignsTheAccountOut() throws Exception {
		signedUp("Lou");
		Sdk.finish();
		// the account signs in on another device
		String account = PAUserInfo.getInstance().getUserAccount();
		Sdk.call(h -> PALib.createAccount(h, "another-device", "roadsmash", "", account, "1", "", "", "", "", "secret1",
				"", "", "", "0", "", "", "", "", "", "", "", "", "US", "1", "", "en"));
		// Delivery alone, with no pass of the task service, must already leave the account logged
		// off.
		Gcm.deliver(device);
		assertFalse(PAPlatformLib.isLoggedOn());
	}
}
