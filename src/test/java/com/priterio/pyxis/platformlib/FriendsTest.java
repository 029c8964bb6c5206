/*
 * These tests cover the friends screen and a player's profile, driven as a signed-in player. Other
 * players are created and act through Sdk.signUp and Sdk.server, and the test's own appuserno
 * comes from PAAuthData after sign-in. Each test opens the screen with command 300, clicks rows
 * and profile actions, checks the texts and notices shown, and finally asks the server whether the
 * change took.
 */
package com.priterio.pyxis.platformlib;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.priterio.pyxis.PALib;
import com.priterio.pyxis.platformlib.data.PAAuthData;
import com.priterio.pyxis.ui.PAMainActivity;
import com.priterio.pyxis.ui.R;
import com.priterio.pyxis.ui.UIController;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The friend components' lists and actions, and a player's profile. No screen sends the command
 * that opens the friends screen (300), so the tests send it.
 */
@RunWith(RobolectricTestRunner.class)
public class FriendsTest {

	@After
	public void tearDown() {
		Sdk.close();
	}

	@Test
	public void friendRequestAcceptedThenTheFriendDeletedFromTheProfile() throws Exception {
		PAMainActivity activity = Sdk.open();
		Sdk.signInWithFacebook(activity, "100000000000201");
		// Read after sign-in, when the session has the player's account number.
		String me = PAAuthData.getAppUserNo();
		String bo = Sdk.signUp("bo201@example.com", "Bo");
		// The request is made before the screen opens, so the screen's first load lists it.
		Sdk.server(h -> PALib.requestFriend(h, bo, me));

		UIController.getInstance().startCommand(300, null);
		Sdk.idle();
		View screen = activity.getWindow().getDecorView();
		assertEquals("1 friend request", Sdk.text(screen, R.id.frgm_friend_text_friend_request_list_count));
		assertEquals("Bo", Sdk.text(screen, R.id.pa_fr_requested_friends_row_txt_username));
		// Accepting shows a popup offering a challenge. Once that is dismissed, the friends count
		// is 1 and the request count is back to 0.
		Sdk.click(screen, R.id.pa_fr_requested_friends_row_btn_accept);

		// friends now: the popup offers a challenge, and my friends list Bo
		assertEquals(activity.getString(R.string.pa_txt_challenge_friend), Sdk.text(Sdk.dialogView(), R.id.txt_body_1));
		Sdk.dialog().dismiss();
		assertEquals("1", Sdk.text(screen, R.id.frgm_friend_txt_my_friends));
		assertEquals("0 friend request", Sdk.text(screen, R.id.frgm_friend_text_friend_request_list_count));

		// Clicking a friend's name opens the profile. For a friend, its left action reads "delete
		// friend", and clicking it deletes the friend on the server as well.
		Sdk.click(screen, R.id.pa_my_friend_row_txt_username);
		View profile = Sdk.dialogView();
		assertEquals("Bo", Sdk.text(profile, R.id.pa_fr_player_profile_txt_player_name));
		assertEquals(activity.getString(R.string.pa_text_delete_friend), Sdk.text(profile, R.id.pa_fr_player_profile_txt_left));
		Sdk.click(profile, R.id.pa_fr_player_profile_lout_left);
		assertEquals("The friend was deleted.", Sdk.notice());
		JSONObject friends = Sdk.server(h -> PALib.getMyFriendList(h, false, me));
		assertEquals(0, friends.optJSONArray("friend").length());
	}

	@Test
	public void requestSentFromAProfileIsPendingAndAnIgnoredRequestLeavesTheList() throws Exception {
		PAMainActivity activity = Sdk.open();
		Sdk.signInWithFacebook(activity, "100000000000202");
		String me = PAAuthData.getAppUserNo();
		String cy = Sdk.signUp("cy202@example.com", "Cy202");
		String di = Sdk.signUp("di202@example.com", "Di202");
		// Cy, a friend of a friend, is among the people I may know
		String eve = Sdk.signUp("eve202@example.com", "Eve202");
		// Eve is the player's friend and Cy is Eve's, which puts Cy in the people-you-may-know
		// list.
		Sdk.befriend(eve, me);
		Sdk.befriend(cy, eve);
		Sdk.server(h -> PALib.requestFriend(h, di, me));
		UIController.getInstance().startCommand(300, null);
		Sdk.idle();
		View screen = activity.getWindow().getDecorView();

		// Ignoring needs a confirmation. Di's request then leaves the list and the count drops to
		// 0.
		Sdk.clickInRow(screen.findViewById(R.id.pa_fr_requested_friends_row_txt_username), "Di202", R.id.pa_fr_requested_friends_row_btn_ignore);
		Sdk.click(Sdk.dialogView(), R.id.button_left);
		assertEquals("The friend request was ignored.", Sdk.notice());
		assertEquals("0 friend request", Sdk.text(screen, R.id.frgm_friend_text_friend_request_list_count));
		Sdk.idle();

		// Cy gets a request from Cy's profile
		Sdk.clickInRow(screen.findViewById(R.id.pa_fr_pmk_txt_username), "Cy202", R.id.pa_fr_pmk_txt_username);
		View profile = Sdk.dialogView();
		assertEquals("Cy202", Sdk.text(profile, R.id.pa_fr_player_profile_txt_player_name));
		// For someone who is not a friend, the same left action sends a request. The label then
		// reads pending, and the server holds one request for Cy.
		Sdk.click(profile, R.id.pa_fr_player_profile_lout_left);
		assertEquals("The friend request was sent.", Sdk.notice());
		assertEquals(activity.getString(R.string.pa_text_pending), Sdk.text(profile, R.id.pa_fr_player_profile_txt_left));
		assertEquals(1, Sdk.server(h -> PALib.getMyFriendRequest(h, false, cy)).optJSONArray("request").length());
	}
}
