package com.priterio.pyxis.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;

import com.priterio.pyxis.platformlib.ads.IVideoViewComplete;
import com.priterio.pyxis.ui.fragment.GameViewFragment;

/**
 * Plays a mini-game (BMG) in a GameViewFragment. Started by the BMG choice of a challenge, for a
 * result that gives back the challenge's extras with the mini-game's score (Adscore) and the
 * seconds played (Playtime), or by the boost dialog, which waits for iVideoViewComplete.
 */
public class PAPlayBmgActivity extends FragmentActivity {

	/** Told with 0 when the mini-game has sent its score; handed on to the game view. */
	public static IVideoViewComplete iVideoViewComplete;
	/** The mini-game reached its result page. */
	public static boolean completeGame = false;
	/** The activity is being destroyed only to be created again, so the game view is kept. */
	public static boolean reCreated = false;

	private long startTime;
	private GameViewFragment gameView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startTime = SystemClock.elapsedRealtime();

		// Orientation "0" is a landscape game; any other value, or none, a portrait one.
		if ("0".equals(getIntent().getStringExtra("Orientation"))) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		setContentView(R.layout.pa_bmg_game);

		GameViewFragment.iVideoViewComplete = iVideoViewComplete;
		iVideoViewComplete = null;

		if (savedInstanceState == null) {
			gameView = GameViewFragment.newInstance(getIntent().getStringExtra("Bmgurl"),
					getIntent().getIntExtra("STATIC_AD_SCORE", 0));
			getSupportFragmentManager().beginTransaction().add(R.id.bmg_game_fragment, gameView).commit();
		} else {
			gameView = (GameViewFragment) getSupportFragmentManager().findFragmentById(R.id.bmg_game_fragment);
		}
	}

	/**
	 * Gives back the extras the challenge was started with, plus Adscore and Playtime.
	 */
	@Override
	public void finish() {
		Intent data = new Intent();
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			data.putExtras(extras);
		}
		data.putExtra("Adscore", String.valueOf(gameView != null ? gameView.getAdScore() : 0));
		data.putExtra("Playtime", String.valueOf((SystemClock.elapsedRealtime() - startTime) / 1000));
		setResult(Activity.RESULT_OK, data);
		super.finish();
	}

	@Override
	protected void onDestroy() {
		reCreated = isChangingConfigurations();
		super.onDestroy();
	}
}
