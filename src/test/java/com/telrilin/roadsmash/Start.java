package com.telrilin.roadsmash;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.priterio.pyxis.api.PASDK;
import com.priterio.pyxis.platformlib.OnChallengeEventListener;
import com.priterio.pyxis.platformlib.OnGetPushPointEventListener;
import com.priterio.pyxis.platformlib.OnPushReceiveEventListener;
import com.priterio.pyxis.platformlib.OnSetPushTokenEventListener;
import com.priterio.pyxis.ui.PAMainActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The program's start under Robolectric (README): starts the launcher activity as the system would,
 * then, as the game's scripts do, gives the social SDK the player and its listeners and opens the
 * SDK's screens; prints the texts of the views on each screen and writes a PNG picture of it.
 * Not part of the test suite; run it with -Dtest=Start.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void start() throws Exception {
		// the stand-in game server, with the settings that point the SDK's server calls at it (README)
		standin.gameserver.GameServer.start();
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(launcher, launch).setup().visible().get();
		show(activity, "launcher");

		// the game's scripts: the player, the listeners, then the SDK's screens
		PASDK.setInfo("roadsmash", "player-1", "Road Ann", "", 1200, "coins", R.drawable.app_icon, 1);
		PASDK.setOnChallengeEventListener(new OnChallengeEventListener() {
			public void onChallengeStart(long challengeId) {
				System.out.println("game: challenge " + challengeId + " starts");
			}

			public void onChallengeComplete(long challengeId) {
				System.out.println("game: challenge complete, " + challengeId);
			}

			public void onChallengeCancel(long challengeId) {
				System.out.println("game: challenge cancelled, " + challengeId);
			}
		});
		PASDK.setOnSetPushTokenEventListener(new OnSetPushTokenEventListener() {
			public void onDone() {
				System.out.println("game: push token set");
			}
		});
		PASDK.setOnGetPushPointEventListener(new OnGetPushPointEventListener() {
			public void onSuccess(int point) {
				System.out.println("game: push points " + point);
			}

			public void onFail(String message) {
				System.out.println("game: no push points, " + message);
			}
		});
		PASDK.setOnPushReceiveEventListener(new OnPushReceiveEventListener() {
			public void onSuccess() {
				System.out.println("game: push received");
			}

			public void onFail() {
				System.out.println("game: push not received");
			}
		});
		activity.startActivity(new Intent(activity, PAMainActivity.class));
		Intent open = Shadows.shadowOf(activity).getNextStartedActivity();
		Activity sdk = Robolectric.buildActivity(PAMainActivity.class, open).setup().visible().get();
		for (int i = 0; i < 100; i++) {
			// the SDK's server calls answer on the main looper
			ShadowLooper.idleMainLooper();
			Thread.sleep(10);
		}
		show(sdk, "sdk");
	}

	/** Prints the texts of the activity's views and writes its picture to target/screens/NAME.png. */
	public static File show(Activity activity, String name) throws Exception {
		ShadowLooper.idleMainLooper();
		View root = activity.getWindow().getDecorView();
		System.out.println("== screen: " + activity.getClass().getName());
		printTexts(root, "  ");
		int width = 720, height = 1280;
		root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, width, height);
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File dir = new File(System.getProperty("screens.dir", "target/screens"));
		dir.mkdirs();
		File file = new File(dir, name + ".png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("== picture: " + file.getAbsolutePath());
		return file;
	}

	private static void printTexts(View view, String indent) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			if (text != null && text.length() > 0) {
				System.out.println(indent + view.getClass().getSimpleName() + ": " + text);
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				printTexts(group.getChildAt(i), indent);
			}
		}
	}
}
