/*
 * Opens the hub with Hub.open and drives the notifications, pending challenges, profile, password,
 * edit-profile, settings, language, help and sign-out screens by clicks, dialogs and list items.
 * Every test gives its players unique names, so each test sees only its own challenges on the game
 * server. The static helpers wait for a fragment's isResumed, read TextViews, count ListView rows
 * without headers and fetch the server's profile. tearDown rolls back all challenges left pending
 * and closes the SDK. Tests that change process-wide settings restore them in a finally block.
 */
package com.priterio.pyxis.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.priterio.pocketarena.models.GetUserProfileModel;
import com.priterio.pyxis.PALib;
import com.priterio.pyxis.PALib3;
import com.priterio.pyxis.platformlib.PAPlatformLib;
import com.priterio.pyxis.platformlib.data.PAAuthData;
import com.priterio.pyxis.platformlib.data.PAUserInfo;
import com.priterio.pyxis.platformlib.data3.SettingInfoData;
import com.priterio.pyxis.platformlib.manager.SettingManagerPreference;
import com.priterio.pyxis.ui.fragment.MyProfileFrgm;
import com.priterio.pyxis.ui.fragment.PAFrgm_Authenticate;
import com.priterio.pyxis.ui.fragment.PAFrgm_ChangePassword_Profile;
import com.priterio.pyxis.ui.fragment.PAFrgm_Edit_Profile;
import com.priterio.pyxis.ui.fragment.PAFrgm_Notifications;
import com.priterio.pyxis.ui.fragment.PendingChallengeFrgm;
import com.priterio.pyxis.ui.fragment.SettingDetailChallengeRequest_Fragment;
import com.priterio.pyxis.ui.fragment.SettingDetailLanguage;
import com.priterio.pyxis.ui.fragment.SettingFrgm;
import com.priterio.pyxis.ui.fragment.SettingHelpSupport_Fragment;
import com.priterio.pyxis.ui.fragment.SettingVersion_Fragment;
import com.priterio.pyxis.ui.popup.SelectRoomDialog;

import java.util.Arrays;
import java.util.Locale;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import standin.gameserver.GameServer;

/**
 * The hub's screens from the hub the game opens, driven as a player would, against the
 * stand-in game server; then the rules they rest on: paging, the refund and the language store.
 */
@RunWith(RobolectricTestRunner.class)
public class HubScreensTest {

	/**
	 * Set only after Hub.open returns, so tearDown can tell whether a player was signed in.
	 */
	private PAMainActivity activity;

	@After
	public void tearDown() throws Exception {
		// With a null activity the open failed and no challenge of this test can be waiting, so
		// only the close is needed.
		if (activity != null) {
			// challenges left waiting would be offered to other tests' players
			Sdk.call(h -> PAPlatformLib.getInstance().rollbackPendingChallengeAll(h));
		}
		Sdk.close();
	}

	/** The message of the notice on top, or null while another dialog (or none) is. */
	private static String notice() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Sdk.notice is only read when the latest dialog has the dlg_message view; a room or name
		// dialog on top gives null instead.
		return dialog != null && dialog.findViewById(R.id.dlg_message) != null ? Sdk.notice() : null;
	}

	private static int rows(ListView list) {
		// Header views count as list items, so they are taken off; with one header and two results
		// the count is 3 and this gives 2.
		return list.getCount() - list.getHeaderViewsCount();
	}

	private static String text(View screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private String string(int id) {
		return activity.getString(id);
	}

	private static ListView pendingList() throws Exception {
		// Waits for the screen first, since its view and list exist only once the fragment is
		// resumed.
		Sdk.until(() -> PendingChallengeFrgm.getInstance().isResumed());
		return (ListView) PendingChallengeFrgm.getInstance().getView().findViewById(R.id.frgm_noti_lsv_notifications);
	}

	private View settings() throws Exception {
		Sdk.click(R.id.pa_main_menu_btn_setting);
		Sdk.until(() -> SettingFrgm.getInstance().isResumed());
		return SettingFrgm.getInstance().getView();
	}

	/**
	 * Reads the profile straight from the server, so a test can confirm that a change was saved
	 * there and not just shown.
	 */
	private static JSONObject profile(String player) throws Exception {
		GetUserProfileModel model = new GetUserProfileModel();
		model.gameid = Hub.GAME;
		model.uniqueid = player;
		return Sdk.call(h -> PALib3.getUserProfile(h, model));
	}

	@Test
	public void notificationsShowScoresAndAreDeleted() throws Exception {
		activity = Hub.open("notice-ann");
		Hub.account("notice-bob");
		// Ann scores 300 against Bob's 200, a win. The next line gives 100 against 200, a loss, so
		// each result has its own notification.
		Hub.answer("notice-bob", "1", Hub.queue("notice-ann", "1", "300"), "200");
		Hub.answer("notice-bob", "1", Hub.queue("notice-ann", "1", "100"), "200");
		Sdk.click(R.id.pa_main_menu_btn_notice);
		ListView list = (ListView) PAFrgm_Notifications.getInstance().getView().findViewById(R.id.frgm_noti_lsv_notifications);
		Sdk.until(() -> rows(list) == 2);
		// Lets the main looper run pending work, so the row views exist before getChildAt is used.
		ShadowLooper.idleMainLooper();

		// the newest result first, a loss; its scores open and close
		View row = list.getChildAt(1);
		View scores = row.findViewById(R.id.pa_notification_row_result_expand);
		row.findViewById(R.id.pa_notification_row_invite_or_result).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(View.VISIBLE, scores.getVisibility());
		assertEquals("100", text(row, R.id.pa_notification_row_result_expand_txt_game_score));
		assertEquals("200", text(row, R.id.pa_notification_row_result_expand_txt_oppo_game_score));
		row.findViewById(R.id.pa_notification_row_result_expand_btn_shrink).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(View.GONE, scores.getVisibility());

		row.findViewById(R.id.pa_notification_row_result_expand_btn_challenge_again).performClick();
		assertTrue(ShadowDialog.getLatestDialog() instanceof SelectRoomDialog);
		ShadowDialog.getLatestDialog().cancel();

		row.findViewById(R.id.pa_notification_row_invite_or_result_btn_delete).performClick();
		// button_left confirms in these dialogs, so the row's delete goes through.
		Sdk.clickInDialog(R.id.button_left);
		Sdk.until(() -> rows(list) == 1);
		PAFrgm_Notifications.getInstance().getView().findViewById(R.id.tx_delete_all).performClick();
		Sdk.clickInDialog(R.id.button_left);
		Sdk.until(() -> rows(list) == 0);
		// gone on the server too: the list comes back empty
		Sdk.click(R.id.pa_main_menu_btn_home);
		Sdk.click(R.id.pa_main_menu_btn_notice);
		Sdk.until(() -> PAFrgm_Notifications.getInstance().getView().findViewById(R.id.empty_view).getVisibility() == View.VISIBLE);
	}

	@Test
	public void pendingChallengesRollBackWithTheirFeesRefunded() throws Exception {
		activity = Hub.open("pending-ann");
		// One challenge in room 1 and two in room 2, all left waiting for an opponent.
		Hub.queue("pending-ann", "1", "100");
		Hub.queue("pending-ann", "2", "100");
		Hub.queue("pending-ann", "2", "100");
		Sdk.click(R.id.pa_main_menu_btn_uncompleted);
		ListView list = pendingList();
		Sdk.until(() -> rows(list) == 3);
		ShadowLooper.idleMainLooper();

		// the newest first: a Pro room challenge, entry fee 50
		list.getChildAt(1).findViewById(R.id.pa_fr_requested_friends_row_btn_ignore).performClick();
		Sdk.clickInDialog(R.id.button_left);
		Sdk.until(() -> rows(list) == 2);
		// The game's listener got the refund, and the notice formats the same amount into the
		// rollback message.
		assertEquals(Arrays.asList(50L), Hub.refunds);
		assertEquals(String.format(string(R.string.pa_text_rollback_completed), "50"), notice());

		PendingChallengeFrgm.getInstance().getView().findViewById(R.id.tx_delete_all).performClick();
		Sdk.clickInDialog(R.id.button_left);
		Sdk.until(() -> rows(list) == 0);
		// Delete-all gives one refund of 60 for the two remaining rows, not one callback per row.
		assertEquals(Arrays.asList(50L, 60L), Hub.refunds);
		assertEquals(String.format(string(R.string.pa_text_rollback_completed), "60"), notice());
	}

	@Test
	public void profileShowsTheFiguresAndSavesNameAndAvatar() throws Exception {
		activity = Hub.open("profile-ann");
		Hub.account("profile-bob");
		// Ann's 300 beats Bob's 200 for one win. The 50-point challenge on the next line gets no
		// answer and stays pending.
		Hub.answer("profile-bob", "1", Hub.queue("profile-ann", "1", "300"), "200");
		Hub.queue("profile-ann", "1", "50");
		Sdk.click(R.id.btn_myprofile);
		Sdk.until(() -> MyProfileFrgm.getInstance().isResumed());
		View screen = MyProfileFrgm.getInstance().getView();
		Sdk.until(() -> "1".equals(text(screen, R.id.pa_profile_all_times_wins)));
		// Two challenges were played but only the answered one counts, so the week's total is 1.
		assertEquals("1", text(screen, R.id.pa_profile_week_total_play));
		assertEquals("profile-ann", text(screen, R.id.pa_profile_my_user_name));

		screen.findViewById(R.id.ivChangeName).performClick();
		Dialog name = ShadowDialog.getLatestDialog();
		assertEquals("profile-ann", ((EditText) name.findViewById(R.id.editTextMyName)).getText().toString());
		((EditText) name.findViewById(R.id.editTextMyName)).setText("Road Ann");
		name.findViewById(R.id.pa_dialog_challenge_button).performClick();
		Sdk.until(() -> "Road Ann".equals(text(screen, R.id.pa_profile_my_user_name)));
		// The new nickname is checked on the server as well as on the screen.
		assertEquals("Road Ann", profile("profile-ann").getString("nickname"));

		screen.findViewById(R.id.pa_profile_my_image).performClick();
		Dialog avatars = ShadowDialog.getLatestDialog();
		ShadowLooper.idleMainLooper();
		((GridView) avatars.findViewById(R.id.gridViewAvatar)).getChildAt(2).findViewById(R.id.imageViewAvatar).performClick();
		avatars.findViewById(R.id.pa_dialog_challenge_button).performClick();
		Sdk.until(() -> !avatars.isShowing());
		String avatar = profile("profile-ann").getString("userimg");
		assertTrue(avatar.endsWith("avatar3.png"));
		// The server's image and the one kept in PAUserInfo must match after the save.
		assertEquals(avatar, PAUserInfo.getInstance().getUserImg());

		// the link to the pending challenges
		screen.findViewById(R.id.tx_pending_challenge).performClick();
		ListView list = pendingList();
		Sdk.until(() -> rows(list) == 1);
		// Opening the pending list from the profile removes the profile screen.
		assertFalse(MyProfileFrgm.getInstance().isAdded());
	}

	@Test
	public void nameAndPasswordChecksShowTheScreensMessageAndTheEditScreensSave() throws Exception {
		activity = Hub.open("input-ann");
		Sdk.click(R.id.btn_myprofile);
		Sdk.until(() -> MyProfileFrgm.getInstance().isResumed());
		MyProfileFrgm.getInstance().getView().findViewById(R.id.ivChangeName).performClick();
		Dialog name = ShadowDialog.getLatestDialog();
		((EditText) name.findViewById(R.id.editTextMyName)).setText("  ");
		name.findViewById(R.id.pa_dialog_challenge_button).performClick();
		// A blank name is refused before any request, with the screen's own message.
		assertEquals(string(R.string.pa_text_incorrect_user_name), notice());
		ShadowDialog.getLatestDialog().cancel();
		// The notice and then the name dialog are cancelled, leaving the profile screen on top.
		name.cancel();

		Hub.command(902);
		// Command 902 is followed by a wait for the change-password screen.
		Sdk.until(() -> PAFrgm_ChangePassword_Profile.getInstance().isResumed());
		View password = PAFrgm_ChangePassword_Profile.getInstance().getView();
		((EditText) password.findViewById(R.id.current_password)).setText("wrong999");
		((EditText) password.findViewById(R.id.new_password)).setText("newpass1");
		((EditText) password.findViewById(R.id.confirm_new_password)).setText("newpass2");
		password.findViewById(R.id.pa_myprofile_change_password_btn_submit).performClick();
		// The mismatched confirmation is caught at once, with no wait, so the wrong current
		// password never reaches the server here.
		assertEquals(string(R.string.pa_msg_invalidconfirmpass), notice());
		((EditText) password.findViewById(R.id.confirm_new_password)).setText("newpass1");
		password.findViewById(R.id.pa_myprofile_change_password_btn_submit).performClick();
		// With matching new passwords the request goes out, and the server's refusal text is
		// shown, so the check waits.
		Sdk.until(() -> "wrong password".equals(notice()));
		((EditText) password.findViewById(R.id.current_password)).setText("pass1234");
		password.findViewById(R.id.pa_myprofile_change_password_btn_submit).performClick();
		Sdk.until(() -> string(R.string.pa_text_password_updated).equals(notice()));
		ShadowDialog.getLatestDialog().findViewById(R.id.button_right).performClick();

		Hub.command(901);
		Sdk.until(() -> PAFrgm_Edit_Profile.getInstance().isResumed());
		View edit = PAFrgm_Edit_Profile.getInstance().getView();
		// Command 901 opens the edit screen with the name and e-mail of the signed-up account
		// already filled in.
		assertEquals("input-ann", text(edit, R.id.pa_myprofile_edit_profile_edt_name));
		assertEquals("input-ann@example.com", text(edit, R.id.pa_myprofile_edit_profile_edt_email));
		edit.findViewById(R.id.pa_myprofile_edit_profile_edt_birthyear).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months start at 0, so month 4 is May and the saved date reads 1990-05-06.
		picker.updateDate(1990, 4, 6);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		// Leaving with back is what saves the edit; the profile-updated notice confirms it before
		// the server is read.
		edit.findViewById(R.id.btn_back).performClick();
		Sdk.until(() -> string(R.string.pa_text_profile_updated).equals(notice()));
		assertEquals("1990-05-06", Sdk.call(h -> PALib.getMyProfile(h, false, PAAuthData.getAppUserNo())).getString("birthday"));
	}

	@Test
	public void chosenLanguageChangesTheStrings() throws Exception {
		activity = Hub.open("lang-ann");
		View screen = settings();
		Sdk.click(R.id.frgm_setting_btn_language);
		Sdk.until(() -> SettingDetailLanguage.getInstance().isResumed());
		ListView languages = (ListView) SettingDetailLanguage.getInstance().getView().findViewById(R.id.pa_setting_lang_lsv);
		Sdk.until(() -> languages.getCount() == 4);
		try {
			// Item 2 of the four languages is the one stored as "ko". The settings labels must
			// then change to that language's strings.
			shadowOf(languages).performItemClick(2);
			Sdk.until(() -> "언어".equals(text(screen, R.id.pa_setting_txt_language)));
			assertEquals("로그아웃", text(screen, R.id.pa_setting_txt_signout));
			assertFalse(SettingDetailLanguage.getInstance().isAdded());
			assertEquals("ko", SettingInfoData.getInstance().getLanguage());
			assertEquals("ko", PAPlatformLib.getInstance().getSettingLanguage());
		} finally {
			// The language store and the default Locale outlive this test, so they are put back to
			// English even when an assertion fails.
			SettingInfoData.getInstance().setLanguage("en");
			SettingInfoData.getInstance().save();
			Locale.setDefault(Locale.ENGLISH);
		}
	}

	@Test
	public void helpAndSupportSendsTheQuestion() throws Exception {
		activity = Hub.open("help-ann");
		settings();
		Sdk.click(R.id.frgm_setting_btn_help);
		Sdk.until(() -> SettingHelpSupport_Fragment.getInstance().isResumed());
		View help = SettingHelpSupport_Fragment.getInstance().getView();
		((EditText) help.findViewById(R.id.editTextYourEmail)).setText("help-ann");
		help.findViewById(R.id.btnSendEmail).performClick();
		// An address without "@" is refused on the screen, with its message, before anything is
		// sent.
		assertEquals(string(R.string.pa_text_incorrect_email), notice());
		((EditText) help.findViewById(R.id.editTextYourEmail)).setText("help-ann@example.com");
		((EditText) help.findViewById(R.id.editTextYourQuestion)).setText("Where are my points?");
		help.findViewById(R.id.btnSendEmail).performClick();
		Sdk.until(() -> string(R.string.pa_text_question_sent).equals(notice()));
	}

	@Test
	public void challengeRequestsAreTurnedOffOnTheServer() throws Exception {
		activity = Hub.open("switch-ann");
		Hub.account("switch-bob");
		Hub.queue("switch-ann", "1", "100");
		settings();
		try {
			Sdk.click(R.id.setting_challenge_request_onoff);
			// Waits for the setting flag to turn off, which happens only after the switch's
			// request is answered.
			Sdk.until(() -> !SettingInfoData.getInstance().isResultChallengePush());
			// other players are no longer offered the player's challenge
			assertEquals(0, Sdk.call(h -> PALib3.challengeRecommend(h, Hub.recommend("switch-bob", "1"))).getJSONArray("queuedata").length());
		} finally {
			// The flag is stored, so it is turned back on for later tests even when the check
			// fails.
			SettingInfoData.getInstance().setResultChallengePush(true);
			SettingInfoData.getInstance().save();
		}

		// the request options, where the library opens them
		Hub.command(704);
		Sdk.until(() -> SettingDetailChallengeRequest_Fragment.getInstance().isResumed());
		View options = SettingDetailChallengeRequest_Fragment.getInstance().getView();
		options.findViewById(R.id.btn_turn_off).performClick();
		// The turn-off button stores SETTING_TURN_OFF for key 1 and hides the sub-options.
		assertEquals(SettingManagerPreference.SETTING_TURN_OFF, SettingManagerPreference.getSettingChallengeRequest(1));
		assertEquals(View.GONE, options.findViewById(R.id.layout_sub).getVisibility());
	}

	@Test
	public void versionScreenOpensAndSignOutEndsTheSession() throws Exception {
		activity = Hub.open("out-ann");
		settings();
		Sdk.click(R.id.frgm_setting_btn_version);
		Sdk.until(() -> SettingVersion_Fragment.getInstance().isResumed());
		SettingVersion_Fragment.getInstance().getView().findViewById(R.id.btn_back).performClick();
		// Back from the version screen pops every entry, leaving the settings screen with an empty
		// back stack.
		Sdk.until(() -> activity.getSupportFragmentManager().getBackStackEntryCount() == 0);

		Sdk.click(R.id.frgm_setting_btn_logout);
		// Sign-out asks first; the session only ends after button_left.
		assertEquals(string(R.string.pa_msg_confirmlogout), notice());
		Sdk.clickInDialog(R.id.button_left);
		// Sign-out leads back to the sign-in screen, and the platform library no longer counts as
		// logged on.
		Sdk.until(() -> PAFrgm_Authenticate.getInstance().isResumed());
		assertFalse(PAPlatformLib.isLoggedOn());
	}

	@Test
	public void pendingListGathersTheServersPagesAndShowsThemPageByPage() throws Exception {
		activity = Hub.open("paging-ann");
		// 25 challenges, more than the 20 the list loads in its first page.
		for (int i = 0; i < 25; i++) {
			Hub.queue("paging-ann", "1", "" + i);
		}
		Sdk.click(R.id.pa_main_menu_btn_uncompleted);
		ListView list = pendingList();
		// Waits for the adapter too, since rows can't be counted before the list has one.
		Sdk.until(() -> list.getAdapter() != null && rows(list) == 20);
		// Moving to the last loaded row makes the list fetch the next page, bringing in the other
		// 5.
		list.setSelection(19);
		Sdk.until(() -> rows(list) == 25);
	}

	@Test
	public void refusedRollbackKeepsTheRowAndRefundsNothing() throws Exception {
		activity = Hub.open("late-ann");
		Hub.account("late-bob");
		String competeno = Hub.queue("late-ann", "1", "100");
		Sdk.click(R.id.pa_main_menu_btn_uncompleted);
		ListView list = pendingList();
		Sdk.until(() -> rows(list) == 1);
		ShadowLooper.idleMainLooper();
		// taken up by another player meanwhile
		Hub.answer("late-bob", "1", competeno, "200");
		// Bob has already taken the challenge, so the rollback sent here is refused.
		list.getChildAt(1).findViewById(R.id.pa_fr_requested_friends_row_btn_ignore).performClick();
		Sdk.clickInDialog(R.id.button_left);
		// the server refuses it, as it does again here (it answers in turn): the row stays, no refund
		assertEquals("102", Sdk.call(h -> PAPlatformLib.getInstance().rollbackPendingChallenge(competeno, h)).getString("returncode"));
		// Lets the UI's own rollback reply run to its end before the row and the refunds are
		// checked.
		Sdk.settle();
		assertEquals(1, rows(list));
		assertTrue(Hub.refunds.isEmpty());
	}

	@Test
	public void refusedLanguageKeepsTheLanguageApplied() throws Exception {
		activity = Hub.open("nolang-ann");
		View screen = settings();
		Sdk.click(R.id.frgm_setting_btn_language);
		Sdk.until(() -> SettingDetailLanguage.getInstance().isResumed());
		ListView languages = (ListView) SettingDetailLanguage.getInstance().getView().findViewById(R.id.pa_setting_lang_lsv);
		Sdk.until(() -> languages.getCount() == 4);
		// With the server stopped, the language request fails and the failure notice is shown.
		GameServer.stop();
		try {
			shadowOf(languages).performItemClick(3);
			Sdk.until(() -> string(R.string.pa_msg_request_fail).equals(notice()));
		} finally {
			// Restarted in finally so later tests have the server even if the notice never comes.
			GameServer.start();
		}
		Sdk.until(() -> !SettingDetailLanguage.getInstance().isAdded());
		// The stored language still equals the library's, and the label still shows the current
		// string, so the refused choice was not applied.
		assertEquals(PAPlatformLib.getInstance().getSettingLanguage(), SettingInfoData.getInstance().getLanguage());
		assertEquals(string(R.string.pa_text_language), text(screen, R.id.pa_setting_txt_language));
	}
}
