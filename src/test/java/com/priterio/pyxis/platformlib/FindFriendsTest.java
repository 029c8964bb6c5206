/*
 * These tests cover friends found through the phone's contacts and through several networks, and
 * then invited, in the found-friends dialog. Contacts is registered under the contacts authority,
 * so the SDK's contact query reads its rows. System properties supply each network's friends, and
 * Sdk.close clears them after the test. Each test opens the friends screen through friendsScreen,
 * opens one source's dialog, and reads the invite button's visibility through inviteButton to tell
 * an invited row from one not yet invited.
 */
package com.priterio.pyxis.platformlib;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.priterio.pyxis.PALib;
import com.priterio.pyxis.platformlib.data.PAAuthData;
import com.priterio.pyxis.ui.PAMainActivity;
import com.priterio.pyxis.ui.R;
import com.priterio.pyxis.ui.UIController;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Friends found in a network's friends or the phone's contacts, and invited (FindFriendResultDialog). */
@RunWith(RobolectricTestRunner.class)
public class FindFriendsTest {

	/** The phone's contacts with e-mail addresses, as the contacts provider gives them. */
	public static class Contacts extends ContentProvider {
		/**
		 * Static, so a test can fill it before the provider is registered. MatrixCursor.addRow
		 * throws if a row's length differs from the projection's column count, so these two-value
		 * rows only fit a two-column query.
		 */
		static String[][] rows = {};

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
			// The cursor takes the caller's own projection, so the values in each row must follow
			// the caller's column order.
			MatrixCursor cursor = new MatrixCursor(projection);
			for (String[] row : rows) {
				cursor.addRow(row);
			}
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		/**
		 * The provider is only read: writes change nothing and report nothing done.
		 */
		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] selectionArgs) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
			return 0;
		}
	}

	@After
	public void tearDown() {
		Sdk.close();
	}

	private static View friendsScreen(PAMainActivity activity) throws Exception {
		// Command 300 opens the friends screen. The activity's decor view is returned because the
		// screen is shown in the activity, not in a dialog.
		UIController.getInstance().startCommand(300, null);
		Sdk.idle();
		return activity.getWindow().getDecorView();
	}

	/** The invite button of the found friend's row, shown only while not invited. */
	private static int inviteButton(String name) {
		// Only rows laid out as children of the ListView are looked at. That is why Sdk.idle lays
		// out the dialog. Rows without a name view are skipped, and a name with no row fails the
		// test.
		View list = Sdk.dialogView().findViewById(R.id.popup_findfriend_lsv_friends);
		for (int i = 0; i < ((android.widget.ListView) list).getChildCount(); i++) {
			View row = ((android.widget.ListView) list).getChildAt(i);
			if (row.findViewById(R.id.frgm_findfriend_invite_txt_name) != null && name.equals(Sdk.text(row, R.id.frgm_findfriend_invite_txt_name))) {
				return row.findViewById(R.id.frgm_findfriend_invite_btn_invite).getVisibility();
			}
		}
		throw new AssertionError("no row " + name);
	}

	@Test
	public void contactsWhoPlayBecomeFriendsAndTheOthersAreInvitedByEmail() throws Exception {
		String ed = Sdk.signUp("ed301@example.com", "Ed301");
		// Ed has signed up with his address, so he plays; Flo has not.
		Contacts.rows = new String[][] { { "ed301@example.com", "Ed" }, { "flo301@example.com", "Flo" } };
		// Registered before Sdk.open, so the SDK's contact lookup finds the provider.
		Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
		PAMainActivity activity = Sdk.open();
		Sdk.signInWithFacebook(activity, "100000000000301");
		View screen = friendsScreen(activity);

		Sdk.click(screen, R.id.frgm_friend_imv_contact);
		// Flo can be invited until she is; after that her row hides the button.
		assertEquals(View.VISIBLE, inviteButton("Flo"));
		Sdk.clickInRow(Sdk.dialogView().findViewById(R.id.frgm_findfriend_invite_txt_name), "Flo", R.id.frgm_findfriend_invite_btn_invite);
		assertEquals(View.GONE, inviteButton("Flo"));
		Sdk.dialog().cancel();
		// Once the dialog is closed, Ed, who plays, shows among the player's friends, and the
		// count is 1.
		assertEquals("1", Sdk.text(screen, R.id.frgm_friend_txt_my_friends));
		assertEquals("Ed301", Sdk.text(screen, R.id.pa_my_friend_row_txt_username));
	}

	@Test
	public void aTelegramContactInvitedStaysInvitedWhenFoundAgain() throws Exception {
		// One Telegram contact, given as id and name separated by a colon.
		System.setProperty("standin.telegram.contacts", "700000399:Gil Tan");
		PAMainActivity activity = Sdk.open();
		Sdk.signInWithFacebook(activity, "100000000000302");
		View screen = friendsScreen(activity);

		// not signed in to Telegram yet: the dialog asks for the phone, then the code
		Sdk.click(screen, R.id.frgm_friend_imv_telegram);
		((EditText) Sdk.dialogView().findViewById(R.id.cpn_country_code)).setText("82");
		((EditText) Sdk.dialogView().findViewById(R.id.cpn_signin_edt_phone)).setText("1099999999");
		// The same button is clicked twice: first it sends the phone number, then the code entered
		// afterwards.
		Sdk.click(Sdk.dialogView(), R.id.cpn_signin_btn_signin);
		((EditText) Sdk.dialogView().findViewById(R.id.TypefaceEditTextCode)).setText("12345");
		Sdk.click(Sdk.dialogView(), R.id.cpn_signin_btn_signin);

		assertEquals(View.VISIBLE, inviteButton("Gil Tan"));
		Sdk.clickInRow(Sdk.dialogView().findViewById(R.id.frgm_findfriend_invite_txt_name), "Gil Tan", R.id.frgm_findfriend_invite_btn_invite);
		assertEquals(View.GONE, inviteButton("Gil Tan"));
		Sdk.dialog().cancel();

		// signed in to Telegram now: the contacts come at once, the invitation kept
		Sdk.click(screen, R.id.frgm_friend_imv_telegram);
		// Opening Telegram a second time shows the contacts without a sign-in, with Gil still
		// marked as invited.
		assertEquals(View.GONE, inviteButton("Gil Tan"));
	}

	@Test
	public void eachNetworksFriendsAreFoundAndInvitedThroughIt() throws Exception {
		// One friend on each network, given as id and name.
		System.setProperty("standin.facebook.friends", "100000000000398:Hal Fb");
		System.setProperty("standin.vk.friends", "2000398:Ida Vk");
		System.setProperty("standin.google.friends", "300000000000000000398:Jo Gp");
		PAMainActivity activity = Sdk.open();
		Sdk.signInWithFacebook(activity, "100000000000303");
		View screen = friendsScreen(activity);

		Sdk.click(screen, R.id.frgm_friend_imv_fb);
		Sdk.clickInRow(Sdk.dialogView().findViewById(R.id.frgm_findfriend_invite_txt_name), "Hal Fb", R.id.frgm_findfriend_invite_btn_invite);
		assertEquals(View.GONE, inviteButton("Hal Fb"));
		Sdk.dialog().cancel();

		Sdk.click(screen, R.id.frgm_friend_imv_vk);
		// The VK friends come through a web page in the dialog. The test reports the page's last
		// loaded URL to the WebView's client as started, and idling then brings the friends list.
		WebView page = SocialSigninTest.webView(Sdk.dialogView());
		org.robolectric.Shadows.shadowOf(page).getWebViewClient().onPageStarted(page, org.robolectric.Shadows.shadowOf(page).getLastLoadedUrl(), null);
		Sdk.idle();
		Sdk.clickInRow(Sdk.dialogView().findViewById(R.id.frgm_findfriend_invite_txt_name), "Ida Vk", R.id.frgm_findfriend_invite_btn_invite);
		assertEquals(View.GONE, inviteButton("Ida Vk"));
		Sdk.dialog().cancel();

		Sdk.click(screen, R.id.frgm_friend_imv_gp);
		// Google's list arrives later than the others', so the test waits for a row to appear and
		// then idles once more so the rows get laid out.
		Sdk.until(() -> Sdk.dialogView().findViewById(R.id.frgm_findfriend_invite_txt_name) != null);
		Sdk.idle();
		Sdk.clickInRow(Sdk.dialogView().findViewById(R.id.frgm_findfriend_invite_txt_name), "Jo Gp", R.id.frgm_findfriend_invite_btn_invite);
		// Inviting through Google starts an activity. Only after it is answered OK does the button
		// hide.
		Sdk.answerStartedActivity(activity, Activity.RESULT_OK, null);
		assertEquals(View.GONE, inviteButton("Jo Gp"));

		// the server keeps each invitation under its network
		String me = PAAuthData.getAppUserNo();
		// The same id synced under type "4" comes back invited, and under type "3" not invited.
		assertEquals("1", Sdk.server(h -> PALib.autoSyncFriend(h, me, "4", "", "[{\"uniqueid\":\"300000000000000000398\"}]", "1", "0"))
				.optJSONArray("friend").optJSONObject(0).optString("isinvite"));
		assertEquals("0", Sdk.server(h -> PALib.autoSyncFriend(h, me, "3", "", "[{\"uniqueid\":\"300000000000000000398\"}]", "1", "0"))
				.optJSONArray("friend").optJSONObject(0).optString("isinvite"));
	}
}
