package com.telrilin.roadsmash;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.priterio.pocketarena.models.ChallengeResultModel;
import com.priterio.pocketarena.models.ChallengeStartModel;
import com.priterio.pocketarena.models.CreateAccountModel;
import com.priterio.pyxis.PALib3;
import com.priterio.pyxis.api.PASDK;
import com.priterio.pyxis.platformlib.OnChallengeEventListener;
import com.priterio.pyxis.platformlib.PA3;
import com.priterio.pyxis.ui.PAMainActivity;
import com.priterio.pyxis.ui.PAPlayBmgActivity;
import com.priterio.pyxis.ui.Sdk;
import com.priterio.pyxis.ui.UIController;
import com.priterio.pyxis.ui.fragment.GameViewFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import standin.gameserver.GameServer;

/**
 * The room challenge as the game plays it (README): the game's scripts give the SDK the player and
 * the challenge listener and open the SDK; the player signs up, picks a room and meets an opponent
 * who played earlier; the game plays the match when told, and opens the SDK again with the score;
 * the player boosts it with the mini-game and a video and sees the result. Prints each screen and
 * writes its picture to target/screens/challenge-*.png.
 * Not part of the test suite; run it with -Dtest=ChallengeExample.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChallengeExample {

	private Activity game;
	private long challenge = -1;

	@Test
	public void challenge() throws Exception {
		GameServer.start();

		// the game's scripts: the player, the challenge listener, then the SDK's screens
		Intent launch = new Intent(Intent.ACTION_MAIN).setClassName("com.telrilin.roadsmash", UnityPlayerNativeActivity.class.getName());
		game = Robolectric.buildActivity(UnityPlayerNativeActivity.class, launch).setup().get();
		PASDK.setInfo("roadsmash", "player-1", "Road Ann", "", 100, "coins", R.drawable.app_icon, 1);
		PASDK.setOnChallengeEventListener(new OnChallengeEventListener() {
			public void onChallengeStart(long challengeId) {
				System.out.println("game: challenge " + challengeId + " starts, the match is played");
				challenge = challengeId;
			}

			public void onChallengeComplete(long challengeId) {
				System.out.println("game: challenge complete, " + challengeId + " coins won; the game has " + PA3.getGamePoint());
			}

			public void onChallengeCancel(long challengeId) {
				System.out.println("game: challenge cancelled, " + challengeId);
			}
		});
		ActivityController<PAMainActivity> sdk = openSdk(new Intent(game, PAMainActivity.class));
		// signs up as the sign-up screen does (command 202), and saves the profile that follows
		UIController.getInstance().startCommand(202, new ArrayList<String>(Arrays.asList("Road Ann", "ann@example.com", "secret1")));
		Sdk.settle();
		sdk.get().findViewById(R.id.pa_after_signup_btn_login).performClick();
		Sdk.settle();
		Start.show(sdk.get(), "challenge-home");

		// Home's random challenge: the rooms, then the opponent waiting in the Pro room
		opponentWaits("Bob", "2", 100);
		sdk.get().findViewById(R.id.btn_randomchallenge).performClick();
		ViewGroup rooms = (ViewGroup) show("challenge-rooms").findViewById(R.id.room_parent);
		rooms.getChildAt(1).performClick();
		Sdk.settle();
		show("challenge-opponent");
		// the match starts by itself after 3 seconds
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		Sdk.settle();
		System.out.println("SDK closed: " + sdk.get().isFinishing());
		sdk.pause().stop().destroy();

		// the game played challenge `challenge` and opens the SDK with its score
		Intent back = new Intent(game, PAMainActivity.class);
		back.putExtra("Challengetype", 3);
		back.putExtra("Gamescore", 120L);
		sdk = openSdk(back);
		ViewGroup boosts = (ViewGroup) show("challenge-boost").findViewById(R.id.pa_scroll_container);

		// the mini-game: its page's Done button hands the score to the SDK
		boosts.getChildAt(0).performClick();
		Intent play = Shadows.shadowOf(sdk.get()).getNextStartedActivity();
		sdk.pause();
		ActivityController<PAPlayBmgActivity> miniGame = Robolectric.buildActivity(PAPlayBmgActivity.class, play).setup();
		Sdk.settle();
		System.out.println("mini-game page: " + GameViewFragment.browser.getUrl());
		Object page = Shadows.shadowOf(GameViewFragment.browser).getJavascriptInterface("adloader");
		Method done = page.getClass().getMethod("setgamekey", String.class, String.class);
		done.setAccessible(true);
		done.invoke(page, "1", "40");
		Sdk.settle();
		miniGame.pause().stop().destroy();
		sdk.resume();
		Sdk.settle();

		// a rewarded video, then the close button sends the boosted score
		boosts = (ViewGroup) show("challenge-boost-played").findViewById(R.id.pa_scroll_container);
		boosts.getChildAt(1).performClick();
		Sdk.settle();
		show("challenge-boost-watched").findViewById(R.id.pa_dialog_random_challenge_btn_exit).performClick();
		Sdk.settle();
		show("challenge-result");
	}

	/** Another player of the game played first in the room and waits there with a score. */
	private void opponentWaits(String name, String room, long score) throws Exception {
		CreateAccountModel account = new CreateAccountModel();
		account.gameid = "roadsmash";
		account.uniqueid = name;
		account.username = name;
		account.country = "US";
		Sdk.call(handler -> PALib3.createAccount(handler, account));
		ChallengeStartModel start = new ChallengeStartModel();
		start.gameid = "roadsmash";
		start.uniqueid = name;
		start.gameroomno = room;
		JSONObject started = Sdk.call(handler -> PALib3.challengeStart(handler, start));
		ChallengeResultModel result = new ChallengeResultModel();
		result.gameid = "roadsmash";
		result.uniqueid = name;
		result.competeno = started.getString("competeno");
		result.gamescore = "" + score;
		result.adscore = "0";
		Sdk.call(handler -> PALib3.challengeResult(handler, result));
	}

	private ActivityController<PAMainActivity> openSdk(Intent intent) throws Exception {
		game.startActivity(intent);
		ActivityController<PAMainActivity> sdk = Robolectric.buildActivity(PAMainActivity.class,
				Shadows.shadowOf(game).getNextStartedActivity()).setup().visible();
		Sdk.settle();
		return sdk;
	}

	/** Prints the texts of the dialog on top and writes its picture to target/screens/NAME.png. */
	private static Dialog show(String name) throws Exception {
		Dialog dialog = ShadowDialog.getLatestDialog();
		View root = dialog.getWindow().getDecorView();
		System.out.println("== dialog: " + dialog.getClass().getName());
		printTexts(root);
		int width = 720;
		root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.AT_MOST));
		root.layout(0, 0, width, root.getMeasuredHeight());
		Bitmap bitmap = Bitmap.createBitmap(width, root.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File file = new File(System.getProperty("screens.dir", "target/screens"), name + ".png");
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("== picture: " + file.getAbsolutePath());
		return dialog;
	}

	private static void printTexts(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			printTexts(((ViewGroup) view).getChildAt(i));
		}
	}
}
