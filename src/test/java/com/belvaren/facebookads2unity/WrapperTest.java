/*
 * Checks the order of method names that Wrapper sends to the game's script object. Each test
 * starts the game's activity and empties the static record of sent messages. It then calls
 * Wrapper's static init and show and idles the main looper so posted work runs, and compares the
 * recorded method names. The property "standin.fan.nofill" makes a load find no ad; it is cleared
 * after each test.
 */
package com.belvaren.facebookads2unity;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.telrilin.roadsmash.UnityPlayerNativeActivity;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The Facebook-ads jobs as the game's scripts call Wrapper, with what the game is sent back.
 */
@RunWith(RobolectricTestRunner.class)
public class WrapperTest {

	@Before
	public void setUp() {
		Robolectric.buildActivity(UnityPlayerNativeActivity.class).setup();
		// sentMessages is static, so messages from an earlier test would otherwise show up in
		// sent().
		UnityPlayer.sentMessages.clear();
	}

	@After
	public void tearDown() {
		System.clearProperty("standin.fan.nofill");
	}

	@Test
	public void interstitialIsLoadedShownClickedAndDismissed() {
		Wrapper.init("FacebookAds", "placement", true);
		// Without idling, the loaded notice posted by init would not be recorded yet, and show
		// would find no ad.
		ShadowLooper.idleMainLooper();
		Wrapper.show();
		ShadowLooper.idleMainLooper();
		Dialog ad = ShadowDialog.getLatestDialog();
		// The expected list is the order in which the messages were recorded: loaded, then the
		// closed and clicked notices from the two presses, then the dismissal.
		press(ad, "Open ad");
		press(ad, "Close");
		assertEquals("[OnAdLoaded, OnAdClosed, OnAdClicked, OnInterstitialDismissed]", sent());
	}

	@Test
	public void aLoadWithoutAnAdAndAShowWithoutOneTellTheGame() {
		System.setProperty("standin.fan.nofill", "true");
		Wrapper.init("FacebookAds", "placement", false);
		ShadowLooper.idleMainLooper();
		Wrapper.show();
		// The failed load sends OnLoadError; show then sends OnAdFailed at once, as no idling
		// follows it.
		assertEquals("[OnLoadError, OnAdFailed]", sent());
	}

	/** The methods sent to the game's object, in order. */
	private static String sent() {
		List<String> methods = new ArrayList<String>();
		for (String[] message : UnityPlayer.sentMessages) {
			// Every message must go to the object name given to init; only the method names are
			// collected.
			assertEquals("FacebookAds", message[0]);
			methods.add(message[1]);
		}
		return methods.toString();
	}

	private static void press(Dialog dialog, String text) {
		for (View view : all(dialog.getWindow().getDecorView())) {
			// Every button with exactly this text is clicked, and no error is raised when none
			// matches.
			if (view instanceof Button && ((Button) view).getText().toString().equals(text)) {
				view.performClick();
			}
		}
	}

	/**
	 * Collects the view and all its descendants depth first, root before children.
	 */
	private static List<View> all(View root) {
		List<View> found = new ArrayList<View>();
		found.add(root);
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				found.addAll(all(((ViewGroup) root).getChildAt(i)));
			}
		}
		return found;
	}
}
