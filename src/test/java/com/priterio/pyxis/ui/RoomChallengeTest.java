/*
 * Drives the SDK's random challenge end to end under Robolectric and checks what its dialogs show
 * and what the game's challenge listener heard. setUp signs up and reopens PAMainActivity signed
 * in, and each test then follows the same order: playMatch picks a room, backFromGame reopens the
 * SDK with the game's score, the boost dialog is used or exited, and the result dialog is read.
 * Every return from the game or a mini game is a Sdk.finish() followed by open(), which replaces
 * the shared `sdk` field. The test method's name is the game id and part of the sign-up email, so
 * server data stays per test.
 */
package com.priterio.pyxis.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.priterio.pocketarena.models.ChallengeResultModel;
import com.priterio.pocketarena.models.ChallengeStartModel;
import com.priterio.pocketarena.models.CreateAccountModel;
import com.priterio.pyxis.EncodeUtil;
import com.priterio.pyxis.PALib;
import com.priterio.pyxis.PALib3;
import com.priterio.pyxis.api.PASDK;
import com.priterio.pyxis.platformlib.OnChallengeEventListener;
import com.priterio.pyxis.platformlib.PA3;
import com.priterio.pyxis.platformlib.PAPlatformLib;
import com.priterio.pyxis.platformlib.data.PAAuthData;
import com.priterio.pyxis.ui.fragment.GameViewFragment;
import com.priterio.pyxis.ui.popup.BoostScoreDialog;
import com.priterio.pyxis.ui.popup.ChallengeRecommendDialog;
import com.priterio.pyxis.ui.popup.ChallengeRequestDialog;
import com.priterio.pyxis.ui.popup.ChallengeResultV3Dialog;
import com.priterio.pyxis.ui.popup.SelectRoomDialog;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestName;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

/**
 * The room challenge from Home, as the game plays its part: the match started, the boosted result
 * and the install box; then the boost, the trial room's count and the result's points. Each test
 * is its own game, so the server's opponents in a room are only those the test sets up.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomChallengeTest {

	/**
	 * Supplies the running method's name, used as the game id in open() and in the sign-up email.
	 */
	@Rule
	public TestName test = new TestName();

	/** What the game heard through its challenge listener. */
	private final List<String> game = new ArrayList<String>();
	/**
	 * Replaced on every open(); after a finish() and open() pair, an older reference points to a
	 * finished activity.
	 */
	private PAMainActivity sdk;

	@Before
	public void setUp() throws Exception {
		// These statics outlive a test in the same JVM, so they are reset before the first
		// activity of this test is created.
		PAMainActivity.isboostpopup = false;
		PAMainActivity.ischallengeresultpopup_result = null;
		// Registered before the first open() so that a match started later in the test is
		// recorded, e.g. as "start 42".
		PASDK.setOnChallengeEventListener(new OnChallengeEventListener() {
			public void onChallengeStart(long challengeId) {
				game.add("start " + challengeId);
			}

			public void onChallengeComplete(long challengeId) {
				game.add("complete " + challengeId);
			}

			public void onChallengeCancel(long challengeId) {
				game.add("cancel " + challengeId);
			}
		});
		// signs up, then opens the SDK again signed in, as the game does the next time
		open(sdkIntent());
		// The email is built from the method name, so every test method signs up under an address
		// of its own.
		UIController.getInstance().startCommand(202, new ArrayList<String>(Arrays.asList("Road Ann", test.getMethodName() + "@example.com", "secret1")));
		// Without settling, finish() could end the activity while the sign-up answer is still
		// pending, and the next open() would not start signed in.
		Sdk.settle();
		Sdk.finish();
		open(sdkIntent());
	}

	@After
	public void tearDown() {
		// Ends the activity and clears the stored account, so the next setUp signs up again.
		Sdk.close();
	}

	@Test
	public void matchStartsInTheChosenRoom() throws Exception {
		playMatch(0);
		// With nobody waiting in the room, the listener hears only the start, with the match
		// number the platform library kept.
		assertEquals(Arrays.asList("start " + PAPlatformLib.competeNo), game);
		// The SDK closes itself so the game can play the match.
		assertTrue(sdk.isFinishing());
	}

	@Test
	public void boostedResultIsSentAndShown() throws Exception {
		playMatch(0);
		backFromGame(120);
		ViewGroup boosts = (ViewGroup) top(BoostScoreDialog.class).findViewById(R.id.pa_scroll_container);
		// The boost dialog lists three boosts; position 0 opens the mini game and position 1 is
		// clicked later.
		assertEquals(3, boosts.getChildCount());
		PAPlayBmgActivity miniGame = playMiniGame(boosts);
		// The mini game page's object registered as "adloader" is fetched and its setgamekey
		// called reflectively, as the page's script would when the mini game ends; setAccessible
		// lets the call through even if that object's class is not public.
		Object page = Shadows.shadowOf(GameViewFragment.browser).getJavascriptInterface("adloader");
		Method done = page.getClass().getMethod("setgamekey", String.class, String.class);
		done.setAccessible(true);
		done.invoke(page, "1", "40");
		Sdk.settle();
		// Receiving the key makes the mini game activity finish itself.
		assertTrue(miniGame.isFinishing());
		backFromMiniGame();
		((ViewGroup) top(BoostScoreDialog.class).findViewById(R.id.pa_scroll_container)).getChildAt(1).performClick();
		Sdk.settle();
		top(BoostScoreDialog.class).findViewById(R.id.pa_dialog_random_challenge_btn_exit).performClick();
		Sdk.settle();
		Dialog result = top(ChallengeResultV3Dialog.class);
		// No opponent has played yet, so the outcome is still pending.
		assertEquals("PENDING", text(result, R.id.ttvDialogTitle));
		// The shown score is the game's 120 plus the 50 that the boosts brought, 170.
		assertEquals("170", text(result, R.id.pa_dialog_challenge_result_txt_me_score));
		assertEquals("50", text(result, R.id.pa_dialog_challenge_result_txt_me_minigame_score));
	}

	@Test
	public void installBoxShowsTheAdAndReportsItsClick() throws Exception {
		Dialog dialog = challengeRequestWithInstallBox("2");
		assertEquals("Stand-in ad", text(dialog, R.id.ad_title));
		assertEquals("A placeholder ad of the Appnext stand-in", text(dialog, R.id.ad_desciption));
		assertNotNull(((ImageView) dialog.findViewById(R.id.icon_image)).getDrawable());
		dialog.findViewById(R.id.ad_install).performClick();
		Sdk.settle();
		// the server counts this account's clicks on the game's ad: the box's was the first
		JSONObject reply = Sdk.call(handler -> PALib.setClickedCPI(handler, PAAuthData.getAppUserNo(), sdk.getPackageName(), "roadsmash-appnext"));
		assertEquals(2, reply.getInt("clicks"));
	}

	@Test
	public void installBoxShowsAnAudienceNetworkAd() throws Exception {
		System.setProperty("standin.fan.icon", "http://ads.example/icon?url=" + Uri.encode("drawable://" + android.R.drawable.star_big_on));
		try {
			Dialog dialog = challengeRequestWithInstallBox("5");
			assertEquals("Audience Network ad 100000000000000_100000000000000", text(dialog, R.id.ad_title));
			assertEquals("A native ad for placement 100000000000000_100000000000000", text(dialog, R.id.ad_desciption));
			assertNotNull(((ImageView) dialog.findViewById(R.id.icon_image)).getDrawable());
		} finally {
			// Cleared in finally so later tests get the default icon even if an assertion fails.
			System.clearProperty("standin.fan.icon");
		}
	}

	@Test
	public void boostsLeftEarlyAddNothing() throws Exception {
		playMatch(0);
		backFromGame(120);
		ViewGroup boosts = (ViewGroup) top(BoostScoreDialog.class).findViewById(R.id.pa_scroll_container);
		// Back is pressed before the mini game sends its key, so no boost score is recorded.
		playMiniGame(boosts).onBackPressed();
		Sdk.settle();
		backFromMiniGame();
		boosts = (ViewGroup) top(BoostScoreDialog.class).findViewById(R.id.pa_scroll_container);
		// The play button carries no tag, which marks that boost as not earned.
		assertNull(boosts.getChildAt(0).findViewById(R.id.iv_play_bmg).getTag());
		// the AdColony video is closed before its end
		System.setProperty("standin.adcolony.skip", "true");
		try {
			boosts.getChildAt(1).performClick();
			Sdk.settle();
		} finally {
			System.clearProperty("standin.adcolony.skip");
		}
		top(BoostScoreDialog.class).findViewById(R.id.pa_dialog_random_challenge_btn_exit).performClick();
		Sdk.settle();
		Dialog result = top(ChallengeResultV3Dialog.class);
		// Neither boost added anything: the score stays at the game's 120 and the mini game's at
		// 0.
		assertEquals("120", text(result, R.id.pa_dialog_challenge_result_txt_me_score));
		assertEquals("0", text(result, R.id.pa_dialog_challenge_result_txt_me_minigame_score));
	}

	@Test
	public void resultPointsReachTheGameOnAWinOnly() throws Exception {
		// bob waits with 100 points, so the player's 300 wins.
		opponentWaits("bob", 100);
		// Position 1 of the room list is where bob waits, so the match starts without the start
		// button.
		playMatch(1);
		backFromGame(300);
		top(BoostScoreDialog.class).findViewById(R.id.pa_dialog_random_challenge_btn_exit).performClick();
		Sdk.settle();
		Dialog won = top(ChallengeResultV3Dialog.class);
		assertEquals("WIN", text(won, R.id.ttvDialogTitle));
		assertEquals("+100", text(won, R.id.pa_text_point_result));
		// setInfo gave the game 100 points and the win adds 100: 100 + 100 = 200.
		assertEquals(200, PA3.getGamePoint());
		assertEquals("complete 100", game.get(game.size() - 1));

		won.findViewById(R.id.pa_dialog_random_challenge_btn_exit).performClick();
		Sdk.settle();
		// cid waits with 1000 points, so the player's 5 loses.
		opponentWaits("cid", 1000);
		playMatch(1);
		backFromGame(5);
		top(BoostScoreDialog.class).findViewById(R.id.pa_dialog_random_challenge_btn_exit).performClick();
		Sdk.settle();
		Dialog lost = top(ChallengeResultV3Dialog.class);
		assertEquals("LOSE", text(lost, R.id.ttvDialogTitle));
		// On a loss the point holder is hidden rather than shown with a negative value.
		assertEquals(View.GONE, lost.findViewById(R.id.pa_dialog_challenge_result_lout_holder).getVisibility());
		// the game gave its points again when it came back
		assertEquals(100, PA3.getGamePoint());
		// A loss sends no completion, so the last event heard is this second match's start.
		assertTrue(game.get(game.size() - 1).startsWith("start"));
	}

	@Test
	public void trialRoomCountGoesDownAndComesBackNextDay() throws Exception {
		// a time zone's day, and the next day in another (26 hours ahead)
		TimeZone zone = TimeZone.getDefault();
		try {
			// Etc/GMT+12 is UTC−12, the latest local date.
			TimeZone.setDefault(TimeZone.getTimeZone("Etc/GMT+12"));
			// The SDK is reopened so that it reads the date in the new zone.
			Sdk.finish();
			open(sdkIntent());
			// two of the three trials of the day were played
			UIUtils.saveData(sdk, "TRIAL_ROOM_COUNT", "1");
			// Position 2 is the trial room; playing it lowers the stored count from 1 to 0.
			playMatch(2);
			backFromGame(120);
			assertEquals("0", UIUtils.loadData(sdk, "TRIAL_ROOM_COUNT", ""));
			top(BoostScoreDialog.class).findViewById(R.id.pa_dialog_random_challenge_btn_exit).performClick();
			Sdk.settle();
			Dialog result = top(ChallengeResultV3Dialog.class);
			// With no trials left, the challenge-again button is hidden.
			assertEquals(View.INVISIBLE, result.findViewById(R.id.btn_challenge).getVisibility());
			result.findViewById(R.id.pa_dialog_random_challenge_btn_exit).performClick();
			Sdk.settle();
			// With a count of 0 the trial room is left out of the list: 2 rooms instead of 3.
			assertEquals(2, roomsOffered());

			// Pacific/Kiritimati is UTC+14, 26 hours ahead of UTC−12, so reopening the SDK sees a
			// new date and restores the count to 3.
			TimeZone.setDefault(TimeZone.getTimeZone("Pacific/Kiritimati"));
			Sdk.finish();
			open(sdkIntent());
			assertEquals("3", UIUtils.loadData(sdk, "TRIAL_ROOM_COUNT", ""));
			assertEquals(3, roomsOffered());
		} finally {
			// The default zone is JVM-wide; restoring it keeps later tests on the original dates.
			TimeZone.setDefault(zone);
		}
	}

	/**
	 * The server gives the game these install-box ads (iscpi) when the SDK opens again; a challenge
	 * request (update 111) then shows the box.
	 */
	private Dialog challengeRequestWithInstallBox(String iscpi) throws Exception {
		// The game server reads this property only while the SDK opens, so it is cleared right
		// after open().
		System.setProperty("standin.gameserver.iscpi", iscpi);
		try {
			// the game info kept from the last opening is asked again
			PALib.clearAllCache();
			Sdk.finish();
			open(sdkIntent());
		} finally {
			System.clearProperty("standin.gameserver.iscpi");
		}
		// Update 111 carries the sender's nick and both scores encrypted with
		// EncodeUtil.httpEncrypt, as the server's message would.
		UIController.getInstance().onUpdateUI(111, new JSONObject().put("usernick", "Road Ann")
				.put("pascore", EncodeUtil.httpEncrypt("120")).put("adscore", EncodeUtil.httpEncrypt("0")));
		Sdk.settle();
		return top(ChallengeRequestDialog.class);
	}

	/** Home's random challenge: the rooms listed. */
	private int roomsOffered() throws Exception {
		sdk.findViewById(R.id.btn_randomchallenge).performClick();
		Sdk.settle();
		Dialog rooms = top(SelectRoomDialog.class);
		int count = ((ViewGroup) rooms.findViewById(R.id.room_parent)).getChildCount();
		// Cancelled so the next top() check does not find this dialog on top.
		rooms.cancel();
		return count;
	}

	/** Home's random challenge in the room at this place; the match starts (by itself with an opponent). */
	private void playMatch(int room) throws Exception {
		sdk.findViewById(R.id.btn_randomchallenge).performClick();
		Sdk.settle();
		((ViewGroup) top(SelectRoomDialog.class).findViewById(R.id.room_parent)).getChildAt(room).performClick();
		Sdk.settle();
		View start = top(ChallengeRecommendDialog.class).findViewById(R.id.pa_dialog_challenge_button);
		// When an opponent already waits, the recommend dialog has no start button and the match
		// starts by itself; three seconds of looper clock let its timer fire.
		if (start != null) {
			start.performClick();
		} else {
			Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		}
		Sdk.settle();
	}

	/** The game played the match and opens the SDK with its score. */
	private void backFromGame(long score) throws Exception {
		Sdk.finish();
		// Challengetype 3 with Gamescore marks the opening as the return from a challenge match
		// with that score.
		open(sdkIntent().putExtra("Challengetype", 3).putExtra("Gamescore", score));
	}

	private PAPlayBmgActivity playMiniGame(ViewGroup boosts) throws Exception {
		boosts.getChildAt(0).performClick();
		// The SDK activity is paused, as the system does when another activity covers it;
		// backFromMiniGame resumes it.
		Sdk.controller.pause();
		PAPlayBmgActivity miniGame = Robolectric.buildActivity(PAPlayBmgActivity.class,
				Shadows.shadowOf(sdk).getNextStartedActivity()).setup().get();
		Sdk.settle();
		return miniGame;
	}

	private void backFromMiniGame() throws Exception {
		Sdk.controller.resume();
		Sdk.settle();
	}

	/** A player of the test's game played first in the Pro room and waits there with this score. */
	private void opponentWaits(String name, long score) throws Exception {
		CreateAccountModel account = new CreateAccountModel();
		account.gameid = PA3.getGameId();
		account.uniqueid = name;
		Sdk.call(handler -> PALib3.createAccount(handler, account));
		ChallengeStartModel start = new ChallengeStartModel();
		start.gameid = PA3.getGameId();
		start.uniqueid = name;
		start.gameroomno = "2";
		ChallengeResultModel result = new ChallengeResultModel();
		result.gameid = PA3.getGameId();
		result.uniqueid = name;
		// The result is tied to the match by the competeno returned from challengeStart; room "2"
		// is where the test's player later meets this opponent.
		result.competeno = Sdk.call(handler -> PALib3.challengeStart(handler, start)).getString("competeno");
		result.gamescore = "" + score;
		Sdk.call(handler -> PALib3.challengeResult(handler, result));
	}

	/** Opens the SDK as the game does; each test is its own game. */
	private void open(Intent intent) throws Exception {
		// The method name is passed as the game id and "ann" as the player, so each test works in
		// its own game on the server.
		sdk = Sdk.open(test.getMethodName(), "ann", intent);
	}

	private static Intent sdkIntent() {
		return new Intent(RuntimeEnvironment.getApplication(), PAMainActivity.class);
	}

	private static Dialog top(Class<? extends Dialog> type) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Fails the test with both classes named when a different dialog is on top.
		assertEquals(type, dialog.getClass());
		return dialog;
	}

	private static String text(Dialog dialog, int id) {
		// The view is cast to TextView; a missing id ends in a NullPointerException.
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}
}
