/*
 * These tests put the player's friend challenges through the screens, from the dialogs to the
 * server. Other players are created and act directly on the server through Sdk.signUp and
 * Sdk.server. The player signs up with account type "2" and the same Facebook id that the test
 * then signs in with, so the other players' calls name the signed-in player. Every name and id
 * carries a per-test number, so no two tests share an account. After clicking through, each test
 * checks the dialog texts and then what the server now holds.
 */
package com.priterio.pyxis.platformlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.priterio.pyxis.PALib;
import com.priterio.pyxis.ui.PAMainActivity;
import com.priterio.pyxis.ui.PAPlayBmgActivity;
import com.priterio.pyxis.ui.R;
import com.priterio.pyxis.ui.UIController;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The v2 friend challenges where the screens open them: a friend challenged, a challenge
 * accepted from Home, the random opponent and the challenge queue (their commands, 808 and 813,
 * have no sender in the screens: the tests send them).
 */
@RunWith(RobolectricTestRunner.class)
public class ChallengeFriendTest {

	@After
	public void tearDown() {
		Sdk.close();
	}

	/** The ad game chosen in the BMG choice is played, and scores the given points. */
	private static void playAdGame(PAMainActivity activity, String title, String adscore) throws Exception {
		// Clicks the play button in the BMG list row whose title shows title.
		Sdk.clickInRow(Sdk.dialogView().findViewById(R.id.pa_bmg_title), title, R.id.pa_btn_bmg_play);
		// Peeked, not taken, so answerStartedActivity below still finds and answers this same
		// intent.
		Intent started = shadowOf(activity).peekNextStartedActivity();
		assertEquals(PAPlayBmgActivity.class.getName(), started.getComponent().getClassName());
		// The result carries the started intent's extras plus the score and the play time, both as
		// strings, the same as a played game would return them.
		Intent result = new Intent().putExtras(started).putExtra("Adscore", adscore).putExtra("Playtime", "20");
		Sdk.answerStartedActivity(activity, Activity.RESULT_OK, result);
	}

	@Test
	public void aFriendIsChallengedWithAnAdGamesScore() throws Exception {
		String me = Sdk.signUp("2", "100000000000501", "Me501");
		String bo = Sdk.signUp("bo501@example.com", "Bo501");
		Sdk.befriend(bo, me);
		PAMainActivity activity = Sdk.open();
		Sdk.signInWithFacebook(activity, "100000000000501");
		// Command 300 opens the friends screen. No screen sends it, so the test does.
		UIController.getInstance().startCommand(300, null);
		Sdk.idle();

		// The action button on Bo's row starts the challenge, button_left confirms it, and the ad
		// game's score of 30 is what is sent.
		Sdk.clickInRow(activity.getWindow().getDecorView().findViewById(R.id.pa_my_friend_row_txt_username), "Bo501", R.id.pa_my_friend_row_btn_action);
		Sdk.click(Sdk.dialogView(), R.id.button_left);
		playAdGame(activity, "Turbo Lane", "30");

		View sent = Sdk.dialogView();
		assertEquals("Bo501", Sdk.text(sent, R.id.dlg_challenge_request_txt_oppo_name));
		assertEquals("30", Sdk.text(sent, R.id.dlg_challenge_request_txt_user_pascore));
		// Asked as Bo, the server lists exactly one challenge requested from Bo.
		assertEquals(1, Sdk.server(h -> PALib.getRequestedChallengeList(h, false, bo)).optJSONArray("notice_list").length());
	}

	@Test
	public void aChallengeAcceptedFromHomeIsWonAndTheResultShared() throws Exception {
		String me = Sdk.signUp("2", "100000000000502", "Me502");
		String cy = Sdk.signUp("cy502@example.com", "Cy502");
		// Cy challenges the player with a score of 20 before the player signs in, so Home's box
		// already shows it.
		Sdk.server(h -> PALib.requestChallenge(h, cy, me, 20, 0, -1, "0"));
		PAMainActivity activity = Sdk.open();
		Sdk.signInWithFacebook(activity, "100000000000502");
		View home = activity.getWindow().getDecorView();
		assertEquals("1", Sdk.text(home, R.id.pa_dashboard_requested_challenge_count));

		Sdk.click(home, R.id.pa_requested_challenge_row_btn_accept);
		Sdk.click(Sdk.dialogView(), R.id.button_left);
		playAdGame(activity, "Coin Drop", "45");

		View result = Sdk.dialogView();
		// The player's 45 beats Cy's 20, so the title is the win text in upper case.
		assertEquals(activity.getString(R.string.pa_text_win).toUpperCase(), Sdk.text(result, R.id.pa_dialog_challenge_result_txt_title));
		assertEquals("45", Sdk.text(result, R.id.pa_dialog_challenge_result_txt_user_score));
		assertEquals("20", Sdk.text(result, R.id.pa_dialog_challenge_result_txt_opponent_score));
		Sdk.click(result, R.id.btn_share);
		// Choosing the Google+ row starts an activity, which is answered OK. Its shared text must
		// begin with the two names and scores, and a "Shared." notice follows.
		Sdk.share("Google+");
		Intent shared = Sdk.answerStartedActivity(activity, Activity.RESULT_OK, null);
		assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).startsWith("I beat Cy502, 45 to 20!"));
		assertEquals("Shared.", Sdk.notice());
		// the challenge played leaves Home's box
		assertEquals("0", Sdk.text(home, R.id.pa_dashboard_requested_challenge_count));
	}

	@Test
	public void aDeclinedChallengeLeavesTheBoxAndCanNoLongerBeAccepted() throws Exception {
		String me = Sdk.signUp("2", "100000000000503", "Me503");
		String di = Sdk.signUp("di503@example.com", "Di503");
		// The challenge id is kept so that, after declining, the test can try to accept it on the
		// server directly.
		String challenge = Sdk.server(h -> PALib.requestChallenge(h, di, me, 20, 0, -1, "0")).optString("challengeid");
		PAMainActivity activity = Sdk.open();
		Sdk.signInWithFacebook(activity, "100000000000503");
		View home = activity.getWindow().getDecorView();

		Sdk.click(home, R.id.pa_requested_challenge_row_btn_ignore);
		Sdk.click(Sdk.dialogView(), R.id.button_left);
		assertEquals(0, Sdk.server(h -> PALib.getRequestedChallengeList(h, false, me)).optJSONArray("notice_list").length());
		// Accepting after a decline is refused with exactly this message.
		assertEquals("this challenge is no longer open", Sdk.server(h -> PALib.acceptChallenge(h, me, challenge, 50, 0, -1, "0")).optString("message"));
	}

	@Test
	public void aRandomOpponentIsSkippedForAFriendChosenInstead() throws Exception {
		String me = Sdk.signUp("2", "100000000000504", "Me504");
		String ed = Sdk.signUp("ed504@example.com", "Ed504");
		Sdk.befriend(ed, me);
		PAMainActivity activity = Sdk.open();
		Sdk.signInWithFacebook(activity, "100000000000504");
		// Command 808 opens the random challenge with an opponent's name filled in.
		UIController.getInstance().startCommand(808, null);
		Sdk.idle();
		assertNotEquals("", Sdk.text(Sdk.dialogView(), R.id.pa_dialog_random_challenge_txt_opponent_name));

		// Choosing a friend instead opens a grid with the player's only friend, Ed. Clicking that
		// item and then the next dialog's exit_new button leads to the request dialog naming Ed.
		Sdk.click(Sdk.dialogView(), R.id.pa_dialog_random_challenge_btn_play_select_friend);
		GridView friends = (GridView) Sdk.dialogView().findViewById(R.id.frgm_friend_grv_my_friends);
		assertEquals(1, friends.getAdapter().getCount());
		friends.performItemClick(friends.getChildAt(0), 0, 0);
		Sdk.idle();
		Sdk.click(Sdk.dialogView(), R.id.pa_dialog_challenge_result_btn_exit_new);
		assertEquals("Ed504", Sdk.text(Sdk.dialogView(), R.id.dlg_challenge_request_txt_oppo_name));
	}

	@Test
	public void theRandomOpponentShownIsTheOneChallenged() throws Exception {
		Sdk.signUp("2", "100000000000506", "Me506");
		// Three other players give the "other" button someone else to show.
		for (String name : new String[] { "Gus506", "Hal506", "Ivy506" }) {
			Sdk.signUp(name.toLowerCase() + "@example.com", name);
		}
		PAMainActivity activity = Sdk.open();
		Sdk.signInWithFacebook(activity, "100000000000506");
		UIController.getInstance().startCommand(808, null);
		Sdk.idle();
		String first = Sdk.text(Sdk.dialogView(), R.id.pa_dialog_random_challenge_txt_opponent_name);

		Sdk.click(Sdk.dialogView(), R.id.pa_dialog_random_challenge_btn_other);
		String shown = Sdk.text(Sdk.dialogView(), R.id.pa_dialog_random_challenge_txt_opponent_name);
		assertNotEquals(first, shown);
		// The challenge sent names the opponent shown last, not the first one.
		Sdk.click(Sdk.dialogView(), R.id.pa_dialog_random_challenge_btn_play);
		playAdGame(activity, "Turbo Lane", "30");
		assertEquals(shown, Sdk.text(Sdk.dialogView(), R.id.dlg_challenge_request_txt_oppo_name));
	}

	@Test
	public void theOneWaitingInTheQueueIsPlayedAndWithNobodyWaitingTheChallengeWaits() throws Exception {
		String fay = Sdk.signUp("fay505@example.com", "Fay505");
		// Fay's challenge has no opponent, so it waits in the queue with a score of 70.
		Sdk.server(h -> PALib.requestChallenge(h, fay, "", 70, 0, -1, "0"));
		PAMainActivity activity = Sdk.open();
		// No account is created for this player beforehand; the Facebook sign-in is enough.
		Sdk.signInWithFacebook(activity, "100000000000505");
		UIController.getInstance().startCommand(813, null);
		Sdk.idle();
		// The queued player's name is shown followed by " ?".
		assertEquals("Fay505 ?", Sdk.text(Sdk.dialogView(), R.id.pa_dialog_random_challenge_txt_opponent_name));

		// Playing against Fay's 70 ends in a loss, shown with Fay's score.
		Sdk.click(Sdk.dialogView(), R.id.pa_dialog_random_challenge_btn_play);
		Sdk.click(Sdk.dialogView(), R.id.pa_dialog_challenge_result_btn_exit_new);
		View result = Sdk.dialogView();
		assertEquals(activity.getString(R.string.pa_text_lose).toUpperCase(), Sdk.text(result, R.id.pa_dialog_challenge_result_txt_title));
		assertEquals("70", Sdk.text(result, R.id.pa_dialog_challenge_result_txt_opponent_score));
		Sdk.dialog().dismiss();

		// nobody waits now: the player's challenge goes into the queue, for anyone to take
		UIController.getInstance().startCommand(813, null);
		// Fay's queue recommendation now counts one row: the player's own challenge, left waiting.
		Sdk.idle();
		Sdk.click(Sdk.dialogView(), R.id.pa_dialog_random_challenge_btn_play);
		assertEquals(1, Sdk.server(h -> PALib.getChallengeQueueRecommend(h, fay)).optJSONObject("challengeuserlist").optInt("rowcount"));
	}
}
