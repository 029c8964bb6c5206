package com.priterio.pyxis.ui;

import com.priterio.pocketarena.models.ChallengeRecommendModel;
import com.priterio.pocketarena.models.ChallengeResultModel;
import com.priterio.pocketarena.models.ChallengeStartModel;
import com.priterio.pocketarena.models.CreateAccountModel;
import com.priterio.pyxis.PALib3;
import com.priterio.pyxis.api.PASDK;
import com.priterio.pyxis.platformlib.OnChallengeEventListener;
import com.priterio.pyxis.ui.fragment.AfterSignupFrgm;
import com.priterio.pyxis.ui.fragment.HomeFrgm;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;

/**
 * Test helper: the hub of a new e-mail account, opened as the game does (Sdk), and challenges
 * played straight on the stand-in game server by the player and by others. A player's name is
 * its unique id too, so that each test has its own server state.
 */
final class Hub {
	static final String GAME = "roadsmash";

	/** The refunds the game got through its challenge listener. */
	static final List<Long> refunds = new ArrayList<Long>();

	static PAMainActivity open(String player) throws Exception {
		refunds.clear();
		PASDK.setOnChallengeEventListener(new OnChallengeEventListener() {
			public void onChallengeStart(long challengeId) {
			}

			public void onChallengeComplete(long challengeId) {
			}

			public void onChallengeCancel(long refund) {
				refunds.add(refund);
			}
		});
		PAMainActivity activity = Sdk.open(player);
		account(player);
		command(202, player, player + "@example.com", "pass1234");
		Sdk.until(() -> AfterSignupFrgm.getInstance().isResumed());
		command(401, player, "", "0");
		Sdk.until(() -> HomeFrgm.getInstance().isResumed());
		return activity;
	}

	static void command(int command, String... params) {
		UIController.getInstance().startCommand(command, new ArrayList<String>(Arrays.asList(params)));
	}

	static void account(String uniqueid) throws Exception {
		CreateAccountModel model = new CreateAccountModel();
		model.gameid = GAME;
		model.uniqueid = uniqueid;
		model.username = uniqueid;
		model.country = "KR";
		Sdk.call(h -> PALib3.createAccount(h, model));
	}

	/** A challenge the player starts in a room and scores; it waits for an opponent. */
	static String queue(String uniqueid, String room, String score) throws Exception {
		ChallengeStartModel start = new ChallengeStartModel();
		start.gameid = GAME;
		start.uniqueid = uniqueid;
		start.gameroomno = room;
		String competeno = Sdk.call(h -> PALib3.challengeStart(h, start)).getString("competeno");
		play(uniqueid, competeno, score);
		return competeno;
	}

	/** Another player takes up the queued challenge and plays it. */
	static void answer(String uniqueid, String room, String competeno, String score) throws Exception {
		JSONArray queue = Sdk.call(h -> PALib3.challengeRecommend(h, recommend(uniqueid, room))).getJSONArray("queuedata");
		for (int i = 0; i < queue.length(); i++) {
			if (queue.getJSONObject(i).getString("competeno").equals(competeno)) {
				ChallengeStartModel start = new ChallengeStartModel();
				start.gameid = GAME;
				start.uniqueid = uniqueid;
				start.competeno = competeno;
				start.queueno = queue.getJSONObject(i).getString("queueno");
				Sdk.call(h -> PALib3.challengeStart(h, start));
				play(uniqueid, competeno, score);
				return;
			}
		}
		throw new AssertionError("challenge " + competeno + " is not open");
	}

	static ChallengeRecommendModel recommend(String uniqueid, String room) {
		ChallengeRecommendModel model = new ChallengeRecommendModel();
		model.gameid = GAME;
		model.uniqueid = uniqueid;
		model.gameroomno = room;
		return model;
	}

	private static void play(String uniqueid, String competeno, String score) throws Exception {
		ChallengeResultModel result = new ChallengeResultModel();
		result.gameid = GAME;
		result.uniqueid = uniqueid;
		result.competeno = competeno;
		result.gamescore = score;
		result.adscore = "0";
		Sdk.call(h -> PALib3.challengeResult(h, result));
	}
}
