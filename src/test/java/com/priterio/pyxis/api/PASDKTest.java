/*
 * These tests drive the SDK's push calls as a game would, then watch what comes back through the
 * game's listeners. setUp registers listeners on PASDK that each append a fixed string to heard.
 * Each test makes its calls and then polls heard with Sdk.until until the expected strings are
 * there. The helpers result and win play a room challenge between two players through PALib3, so
 * that the first player has a win on the server before the push calls. tearDown closes the SDK so
 * that each test opens its own session.
 */
package com.priterio.pyxis.api;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.priterio.pocketarena.models.ChallengeRecommendModel;
import com.priterio.pocketarena.models.ChallengeResultModel;
import com.priterio.pocketarena.models.ChallengeStartModel;
import com.priterio.pocketarena.models.CreateAccountModel;
import com.priterio.pyxis.PALib3;
import com.priterio.pyxis.platformlib.OnGetPushPointEventListener;
import com.priterio.pyxis.platformlib.OnPushReceiveEventListener;
import com.priterio.pyxis.platformlib.OnSetPushTokenEventListener;
import com.priterio.pyxis.ui.PAMainActivity;
import com.priterio.pyxis.ui.Sdk;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The game's push calls through PASDK and PAMainActivity's extras, answered through the game's listeners. */
@RunWith(RobolectricTestRunner.class)
public class PASDKTest {
	/**
	 * Appended to by the listeners and read by the polling in Sdk.until. A copy-on-write list lets
	 * both happen without locking, whichever thread each callback runs on.
	 */
	private final List<String> heard = new CopyOnWriteArrayList<String>();

	@Before
	public void setUp() {
		// Every outcome has its own text, so a test checks an answer by its string: a point total
		// of 20 is recorded as "points 20", a failure as "no points: " followed by the server's
		// message.
		PASDK.setOnSetPushTokenEventListener(new OnSetPushTokenEventListener() {
			public void onDone() {
				heard.add("token set");
			}
		});
		PASDK.setOnGetPushPointEventListener(new OnGetPushPointEventListener() {
			public void onSuccess(int point) {
				heard.add("points " + point);
			}

			public void onFail(String message) {
				heard.add("no points: " + message);
			}
		});
		PASDK.setOnPushReceiveEventListener(new OnPushReceiveEventListener() {
			public void onSuccess() {
				heard.add("received");
			}

			public void onFail() {
				heard.add("not received");
			}
		});
	}

	@After
	public void tearDown() {
		Sdk.close();
	}

	/**
	 * Plays one side of a room challenge: start, then report the score. The competeno from the
	 * start's answer is used for the result and is put back into the returned answer, so callers
	 * read it from there. win calls this first for the winner with empty competeno and queueno,
	 * then for the loser with the winner's competeno and the matching queueno.
	 */
	private static JSONObject result(String player, String competeno, String queueno, String score) throws Exception {
		ChallengeStartModel start = new ChallengeStartModel();
		start.gameid = "roadsmash";
		start.uniqueid = player;
		start.gameroomno = "1";
		start.competeno = competeno;
		start.queueno = queueno;
		String compete = Sdk.call(reply -> PALib3.challengeStart(reply, start)).getString("competeno");
		ChallengeResultModel result = new ChallengeResultModel();
		result.gameid = "roadsmash";
		result.uniqueid = player;
		result.competeno = compete;
		result.gamescore = score;
		result.adscore = "0";
		return Sdk.call(reply -> PALib3.challengeResult(reply, result)).put("competeno", compete);
	}

	/** A room challenge that the first player wins: the server owes that player a push's points. */
	private static void win(String winner, String loser) throws Exception {
		// Creates the loser's account on the server before the loser's recommend and result calls
		// name it.
		CreateAccountModel account = new CreateAccountModel();
		account.gameid = "roadsmash";
		account.uniqueid = loser;
		Sdk.call(reply -> PALib3.createAccount(reply, account));
		// The winner scores 100 and the loser 10, so the first player wins.
		String compete = result(winner, "", "", "100").getString("competeno");
		ChallengeRecommendModel recommend = new ChallengeRecommendModel();
		recommend.gameid = "roadsmash";
		recommend.uniqueid = loser;
		recommend.gameroomno = "1";
		// Looks in the queue recommended to the loser for the entry whose competeno is the
		// winner's challenge, and keeps its queueno. If nothing matches, queueno stays empty; if
		// several match, the last one is kept.
		String queueno = "";
		for (JSONObject queued : iterate(Sdk.call(reply -> PALib3.challengeRecommend(reply, recommend)).getJSONArray("queuedata"))) {
			queueno = queued.getString("competeno").equals(compete) ? queued.getString("queueno") : queueno;
		}
		result(loser, compete, queueno, "10");
	}

	/**
	 * Copies the array so it can be walked with a for-each loop. getJSONObject throws if an
	 * element is not an object.
	 */
	private static List<JSONObject> iterate(org.json.JSONArray array) throws Exception {
		List<JSONObject> list = new java.util.ArrayList<JSONObject>();
		for (int i = 0; i < array.length(); i++) {
			list.add(array.getJSONObject(i));
		}
		return list;
	}

	@Test
	public void pushCallsReachTheServerAndAnswerTheGame() throws Exception {
		// The session is opened under the same id that win then uses as the winner, so the push
		// calls below are made for the player who won.
		Sdk.open("push-ann");
		win("push-ann", "push-bob");

		// The token is stored first and then sent. Each step waits for its listener's string
		// before the next call, so the server sees the token, then the receipt, then the point
		// request, in that order.
		PASDK.setPushToken("token-1");
		PASDK.updatePushToken();
		Sdk.until(() -> heard.contains("token set"));
		PASDK.pushReceive("", "0");
		Sdk.until(() -> heard.contains("received"));
		PASDK.getPushPoint();
		// After the single win in this test, the points answer is expected to be exactly 20.
		Sdk.until(() -> heard.contains("points 20"));
	}

	@Test
	public void aPlayerTheServerDoesNotKnowGetsTheFailures() throws Exception {
		Sdk.open("push-known");
		// setInfo switches the session to an id the server has never seen. Both calls are made
		// without waiting in between, and a single until waits for both failures, including the
		// exact message "unknown player".
		PASDK.setInfo("roadsmash", "push-unknown", "", "", 0, "", 0, 1);
		PASDK.pushReceive("", "0");
		PASDK.getPushPoint();
		Sdk.until(() -> heard.contains("not received") && heard.contains("no points: unknown player"));
	}

	@Test
	public void theExtrasMakeTheSameCallsAndGetPushPointClosesTheScreens() throws Exception {
		// The three boolean extras make PAMainActivity make the same three calls by itself when it
		// starts. No challenge is played in this test, so 0 points are expected, and the activity
		// must be finishing afterwards.
		PAMainActivity sdk = Sdk.open("push-extras", new Intent(RuntimeEnvironment.getApplication(), PAMainActivity.class)
				.putExtra("SetPushToken", true).putExtra("CheckPushReceive", true).putExtra("GetPushPoint", true));
		Sdk.until(() -> heard.contains("token set") && heard.contains("received") && heard.contains("points 0"));
		assertTrue(sdk.isFinishing());
	}
}
