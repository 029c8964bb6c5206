/*
 * Runs the home screen's share popup once per network in a Robolectric test: after a Facebook
 * sign-in, each round clicks share, picks a network and expects the "Shared." notice. Google+ goes
 * through another activity whose result the test supplies, and VK goes through a WebView in a
 * dialog. tearDown pairs every Sdk.open with Sdk.close.
 */
package com.priterio.pyxis.platformlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.priterio.pyxis.ui.PAMainActivity;
import com.priterio.pyxis.ui.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** The game shared from Home's share popup to Facebook, Google+ and VK. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

	@After
	public void tearDown() {
		Sdk.close();
	}

	@Test
	public void theGameIsSharedFromHomeToEachNetwork() throws Exception {
		PAMainActivity activity = Sdk.open();
		Sdk.signInWithFacebook(activity, "100000000000401");
		View home = activity.getWindow().getDecorView();

		Sdk.click(home, R.id.btn_share);
		Sdk.share("Facebook");
		assertEquals("Shared.", Sdk.notice());

		Sdk.click(home, R.id.btn_share);
		Sdk.share("Google+");
		// Answering the started activity with RESULT_OK hands back its intent, whose text extra
		// must hold the game's store page address.
		Intent shared = Sdk.answerStartedActivity(activity, Activity.RESULT_OK, null);
		assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).contains("https://play.google.com/store/apps/details?id=com.telrilin.roadsmash"));
		assertEquals("Shared.", Sdk.notice());

		Sdk.click(home, R.id.btn_share);
		Sdk.share("VK");
		WebView page = SocialSigninTest.webView(Sdk.dialogView());
		// Firing onPageStarted with the last loaded URL ends the VK page, as finishVkPage does in
		// SocialSigninTest.
		Shadows.shadowOf(page).getWebViewClient().onPageStarted(page, Shadows.shadowOf(page).getLastLoadedUrl(), null);
		// The result comes later, so the test waits for the dialog's message view before reading
		// the notice.
		Sdk.until(() -> Sdk.dialog().findViewById(R.id.dlg_message) != null);
		assertEquals("Shared.", Sdk.notice());
	}
}
