/*
 * Drives PAMainActivity through sign-up, sign-in, password reset, terms, the after-sign-up
 * profile, Home and the skins with Sdk's click, type and wait helpers. account() creates a
 * signed-up account and finishes the activity without signing out. A later open then goes straight
 * to Home, while Sdk.close before the open brings back the sign-in screen. Each test uses its own
 * e-mail, so accounts never clash. tearDown calls setSkin with no skins and closes the SDK.
 */
package com.priterio.pyxis.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.priterio.pyxis.PALib;
import com.priterio.pyxis.api.PASDK;
import com.priterio.pyxis.api.PASkinCommon;
import com.priterio.pyxis.api.PASkinHome;
import com.priterio.pyxis.platformlib.PAPlatformLib;
import com.priterio.pyxis.platformlib.data.PAAuthData;
import com.priterio.pyxis.platformlib.data.PAUserInfo;
import com.priterio.pyxis.platformlib.data3.GameInfoData;
import com.priterio.pyxis.ui.fragment.AfterSignupFrgm;
import com.priterio.pyxis.ui.fragment.HomeFrgm;
import com.priterio.pyxis.ui.fragment.PAFrgm_Authenticate;
import com.priterio.pyxis.ui.fragment.TermCondition_Fragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The SDK's start, e-mail sign-up and sign-in, password reset, terms, after-sign-up profile, Home
 * and the skins, through PAMainActivity and UIController against the stand-in game server.
 */
@RunWith(RobolectricTestRunner.class)
public class PAMainActivityTest {

	@After
	public void tearDown() {
		// Two tests set skins before opening the hub, so every test ends by calling setSkin with
		// none.
		PASDK.setSkin();
		Sdk.close();
	}

	private static void signUp(String email) throws Exception {
		Sdk.click(R.id.cpn_signinsns_btn_signup);
		Sdk.type(R.id.frgm_signup_edt_username, "Ann");
		Sdk.type(R.id.frgm_signup_edt_email, email);
		Sdk.type(R.id.frgm_signup_edt_password, "secret1");
		Sdk.type(R.id.frgm_signup_edt_confirmpass, "secret1");
		// The terms box must be ticked, or the create button stops at the terms message instead of
		// creating the account.
		Sdk.click(R.id.frgm_signup_chk_term_and_condition);
		Sdk.click(R.id.frgm_signup_btn_createaccount);
		// The after-sign-up screen only shows once the server has created the account.
		Sdk.until(() -> UIController.currentFrgm == AfterSignupFrgm.getInstance());
	}

	/** A new account, through sign-up and its profile, then out of the SDK; the account stays on the device. */
	private static String account(String email) throws Exception {
		Sdk.open(email);
		signUp(email);
		Sdk.type(R.id.pa_after_signup_edt_name, "Ann " + email.length());
		Sdk.click(R.id.pa_after_signup_btn_login);
		Sdk.until(() -> UIController.currentFrgm == HomeFrgm.getInstance());
		// Read before finish, while the session is still signed in.
		String appuserno = PAAuthData.getAppUserNo();
		Sdk.finish();
		return appuserno;
	}

	private static void signIn(String email, String password) throws Exception {
		Sdk.click(R.id.cpn_signinsns_btn_signin);
		Sdk.type(R.id.cpn_signin_edt_email, email);
		Sdk.type(R.id.cpn_signin_edt_password, password);
		Sdk.click(R.id.cpn_signin_btn_signin);
	}

	@Test
	public void startShowsSignInWhenNoOneIsSignedInAndTheHubWithHomeWhenSomeoneIs() throws Exception {
		Sdk.open("join-start@example.com");
		assertTrue(UIController.currentFrgm instanceof PAFrgm_Authenticate);
		assertTrue(PAMainActivity.instance.findViewById(R.id.cpn_signinsns_btn_signin).isShown());
		// The game rooms load from the server even before anyone signs in, so the test waits for a
		// non-empty list.
		Sdk.until(() -> GameInfoData.getInstance() != null && GameInfoData.getInstance().getGameroom().length > 0);
		Sdk.close();

		account("join-start@example.com");
		// No close after account(), so this open finds the stored session and shows Home without
		// signing in.
		Sdk.open("join-start@example.com");
		Sdk.until(() -> UIController.currentFrgm == HomeFrgm.getInstance());
		ListView rows = (ListView) PAMainActivity.instance.findViewById(R.id.pa_leaderboard_list);
		// More than one row shows that entries arrived from the server beyond the first.
		Sdk.until(() -> rows.getAdapter().getCount() > 1);
	}

	@Test
	public void signUpThenTheProfileLeadsToTheHub() throws Exception {
		Sdk.open("join-signup@example.com");
		signUp("join-signup@example.com");
		// The e-mail and name typed at sign-up are carried over to the profile screen.
		assertEquals("join-signup@example.com", ((TextView) PAMainActivity.instance.findViewById(R.id.pa_after_signup_edt_email)).getText().toString());
		assertEquals("Ann", ((TextView) PAMainActivity.instance.findViewById(R.id.pa_after_signup_edt_name)).getText().toString());

		Sdk.type(R.id.pa_after_signup_edt_name, "Ann Road");
		Sdk.click(R.id.pa_after_signup_edt_birthyear);
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// Month 4 counts from 0, so the field shows May, 1990-05-06.
		picker.updateDate(1990, 4, 6);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Lets the picker's callback write the date into the field before it is read.
		Sdk.settle();
		assertEquals("1990-05-06", ((TextView) PAMainActivity.instance.findViewById(R.id.pa_after_signup_edt_birthyear)).getText().toString());
		Sdk.click(R.id.pa_after_signup_radio_female);
		Sdk.click(R.id.pa_after_signup_btn_login);
		Sdk.until(() -> UIController.currentFrgm == HomeFrgm.getInstance());
		assertEquals("Ann Road", PAUserInfo.getInstance().getUserNick());
	}

	@Test
	public void theAfterSignUpPhotoIsUploadedAndShown() throws Exception {
		Sdk.open("join-photo@example.com");
		signUp("join-photo@example.com");
		Intent crop = new Intent().putExtra("data", Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888));
		// Hands the fragment the cropped bitmap directly, as the crop screen would return it,
		// which starts the upload.
		AfterSignupFrgm.getInstance().onActivityResult(AfterSignupFrgm.SELECT_CROP, Activity.RESULT_OK, crop);
		// The user image turns into a server path containing "/img/" only after the upload
		// succeeds.
		Sdk.until(() -> PAUserInfo.getInstance().getUserImg().contains("/img/"));
	}

	@Test
	public void signInWithEmailShowsTheServersRefusalOrTheHub() throws Exception {
		account("join-signin@example.com");
		// Closing after account() is what brings the sign-in screen back on the next open.
		Sdk.close();
		Sdk.open("join-signin@example.com");
		signIn("join-signin@example.com", "wrong");
		// The server's refusal text is shown as it comes back, and no session is started.
		Sdk.until(() -> "wrong password".equals(Sdk.notice()));
		assertFalse(PAPlatformLib.isLoggedOn());

		// The e-mail stays in its field, so only the password is retyped.
		Sdk.type(R.id.cpn_signin_edt_password, "secret1");
		Sdk.click(R.id.cpn_signin_btn_signin);
		Sdk.until(() -> UIController.currentFrgm == HomeFrgm.getInstance());
		assertEquals("join-signin@example.com", PAUserInfo.getInstance().getUserAccount());
	}

	@Test
	public void passwordResetShowsTheServersAnswer() throws Exception {
		account("join-reset@example.com");
		Sdk.close();
		Sdk.open("join-reset@example.com");
		Sdk.click(R.id.cpn_signinsns_btn_signin);
		Sdk.type(R.id.cpn_signin_edt_email, "join-reset@example.com");
		Sdk.click(R.id.cpn_signin_txt_forgetpass);
		// button_left confirms the reset, and the notice carries the server's reply naming the
		// address.
		Sdk.clickInDialog(R.id.button_left);
		Sdk.until(() -> "a new password was sent to join-reset@example.com".equals(Sdk.notice()));
	}

	/** An account whose terms are declined on the server, signed in again: the terms come first. */
	private static void termsShownAtSignIn(String email) throws Exception {
		account(email);
		// Sends "0" for the account's terms, so the next sign-in must show them first.
		Sdk.call(reply -> PALib.checkTnc(reply, PAAuthData.getAppUserNo(), "0"));
		Sdk.close();
		Sdk.open(email);
		signIn(email, "secret1");
		Sdk.until(() -> UIController.currentFrgm == TermCondition_Fragment.getInstance());
		assertTrue(PAMainActivity.instance.findViewById(R.id.pa_term_and_condition_btn_confirm).isShown());
	}

	@Test
	public void acceptingTheTermsLeadsToTheHub() throws Exception {
		termsShownAtSignIn("join-accept@example.com");
		Sdk.click(R.id.pa_term_and_condition_btn_confirm);
		Sdk.until(() -> UIController.currentFrgm == HomeFrgm.getInstance());
		assertTrue(PAPlatformLib.isLoggedOn());
	}

	@Test
	public void denyingTheTermsKeepsNoAccount() throws Exception {
		termsShownAtSignIn("join-deny@example.com");
		// Dismissing the terms leaves no session, and the sign-in screen is back.
		Sdk.click(R.id.btn_dismiss);
		assertFalse(PAPlatformLib.isLoggedOn());
		assertTrue(UIController.currentFrgm instanceof PAFrgm_Authenticate);
	}

	@Test
	public void homeShowsTheRequestedChallengesTheBadgesAndTheLeaderboardTabs() throws Exception {
		String ann = account("join-home-ann@example.com");
		Sdk.close();
		String bob = account("join-home-bob@example.com");
		// Bob sends Ann a challenge, so her Home shows one requested challenge and one notice.
		Sdk.call(reply -> PALib.requestChallenge(reply, bob, ann, 500, 0, -1, "30"));
		Sdk.close();

		Sdk.open("join-home-ann@example.com");
		signIn("join-home-ann@example.com", "secret1");
		Sdk.until(() -> UIController.currentFrgm == HomeFrgm.getInstance());
		TextView count = (TextView) PAMainActivity.instance.findViewById(R.id.pa_dashboard_requested_challenge_count);
		Sdk.until(() -> "1".equals(count.getText().toString()));
		TextView badge = (TextView) PAMainActivity.instance.findViewById(R.id.pa_main_menu_txt_notice_count);
		Sdk.until(() -> badge.getVisibility() == View.VISIBLE && "1".equals(badge.getText().toString()));

		ListView rows = (ListView) PAMainActivity.instance.findViewById(R.id.pa_leaderboard_list);
		Sdk.until(() -> rows.getAdapter().getCount() > 1);
		// A one-element array lets the anonymous observer set a flag the lambda below can read.
		final boolean[] reloaded = { false };
		rows.getAdapter().registerDataSetObserver(new DataSetObserver() {
			public void onChanged() {
				reloaded[0] = true;
			}
		});
		Sdk.click(R.id.pa_leaderboard_menu_tab_country);
		// Switching to the country tab must reload the leaderboard's adapter.
		Sdk.until(() -> reloaded[0]);
	}

	@Test
	public void theGamesSkinsColourTheHub() throws Exception {
		account("join-skin@example.com");
		// Skins are set before the hub opens, so its screens are built with these colours.
		PASDK.setSkin(PASkinHome.create().setMenuBarColor(0xFF118811), PASkinCommon.create().setTitleBarBackgroundColor(0xFF881111));
		Sdk.open("join-skin@example.com");
		Sdk.until(() -> UIController.currentFrgm == HomeFrgm.getInstance());
		assertEquals(0xFF118811, ((ColorDrawable) PAMainActivity.instance.findViewById(R.id.linearMenuBar).getBackground()).getColor());
		assertEquals(0xFF881111, ((ColorDrawable) PAMainActivity.instance.findViewById(R.id.pa_dashboard_leaderboard_title_layout).getBackground()).getColor());
	}

	@Test
	public void aSkinsDefaultColoursAreOpaque() throws Exception {
		account("join-skin-defaults@example.com");
		PASDK.setSkin(PASkinCommon.create().setDialogTitleTextColor(Color.YELLOW));
		Sdk.open("join-skin-defaults@example.com");
		Sdk.until(() -> UIController.currentFrgm == HomeFrgm.getInstance());
		// Only the dialog title colour was given, so the title bar and the room dialog keep their
		// defaults, each with full alpha.
		assertEquals(0xFF1E5AA8, color(PAMainActivity.instance.findViewById(R.id.pa_dashboard_leaderboard_title_layout)));
		// The random-challenge button opens the room dialog, whose background colours are checked
		// next.
		Sdk.click(R.id.btn_randomchallenge);
		Dialog rooms = ShadowDialog.getLatestDialog();
		assertEquals(0xFFF0EFEF, color(rooms.findViewById(R.id.linearDialog)));
		assertEquals(0xFF179ACF, color(rooms.findViewById(R.id.linearDialogBg)));
	}

	private static int color(View view) {
		// Throws ClassCastException if the background is not a plain colour.
		return ((ColorDrawable) view.getBackground()).getColor();
	}

	@Test
	public void theSignUpSignInAndProfileChecksShowTheScreensMessage() throws Exception {
		Sdk.open("join-checks@example.com");
		Activity a = PAMainActivity.instance;
		Sdk.click(R.id.cpn_signinsns_btn_signup);
		// The empty form is checked on the screen first: missing name, then a bad e-mail, then a
		// mismatched password, then the unticked terms.
		Sdk.click(R.id.frgm_signup_btn_createaccount);
		// The messages are read without waiting, so each check happens before any request.
		assertEquals(a.getString(R.string.pa_msg_entername), Sdk.notice());
		Sdk.type(R.id.frgm_signup_edt_username, "Ann");
		Sdk.type(R.id.frgm_signup_edt_email, "join-checks.example.com");
		Sdk.click(R.id.frgm_signup_btn_createaccount);
		assertEquals(a.getString(R.string.pa_msg_invalidemail), Sdk.notice());
		Sdk.type(R.id.frgm_signup_edt_email, "join-checks@example.com");
		Sdk.type(R.id.frgm_signup_edt_password, "secret1");
		Sdk.type(R.id.frgm_signup_edt_confirmpass, "secret2");
		Sdk.click(R.id.frgm_signup_btn_createaccount);
		assertEquals(a.getString(R.string.pa_msg_invalidconfirmpass), Sdk.notice());
		Sdk.type(R.id.frgm_signup_edt_confirmpass, "secret1");
		Sdk.click(R.id.frgm_signup_btn_createaccount);
		assertEquals(a.getString(R.string.pa_msg_require_accept_termcondition), Sdk.notice());
		// None of the refused attempts created a session.
		assertFalse(PAPlatformLib.isLoggedOn());

		Sdk.click(R.id.cpn_signup_txt_signin);
		Sdk.click(R.id.cpn_signin_btn_signin);
		// An empty e-mail is refused by sign-in in the same way.
		assertEquals(a.getString(R.string.pa_msg_enteremail), Sdk.notice());

		Sdk.click(R.id.cpn_signin_img_back);
		// The same e-mail can sign up now, so nothing was created by the refused attempts.
		signUp("join-checks@example.com");
		Sdk.type(R.id.pa_after_signup_edt_name, "A");
		Sdk.click(R.id.pa_after_signup_btn_login);
		// A one-letter name is refused and the profile screen stays, so the account never reaches
		// Home.
		assertEquals(a.getString(R.string.pa_msg_invalidusername), Sdk.notice());
		assertTrue(UIController.currentFrgm == AfterSignupFrgm.getInstance());
	}
}
