/*
 * Signs in through each network button on the sign-in screen and checks the account type recorded:
 * Facebook 2, VK 3, Google+ 4, Telegram 5. Each sign-in takes the network id from a system
 * property set just before the click, and that id becomes the user account. A new account must
 * accept the terms before the home fragment opens. VK needs its WebView page ended, and Telegram
 * needs a phone number and a code. Sign-out is checked through each network's own state, and
 * failed sign-ins must leave nobody logged on.
 */
package com.priterio.pyxis.platformlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import com.facebook.Session;
import com.priterio.pyxis.platformlib.data.PAAuthData;
import com.priterio.pyxis.platformlib.data.PAUserInfo;
import com.priterio.pyxis.platformlib.manager.ManagerForVK;
import com.priterio.pyxis.ui.PAMainActivity;
import com.priterio.pyxis.ui.R;
import com.priterio.pyxis.ui.UIController;
import com.priterio.pyxis.ui.fragment.HomeFrgm;
import com.priterio.pyxis.ui.fragment.PAFrgm_Authenticate;
import com.priterio.pyxis.ui.fragment.TermCondition_Fragment;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

/** Sign-in with Facebook, VK, Google+ and Telegram from the sign-in screen, and signing out of the networks. */
@RunWith(RobolectricTestRunner.class)
public class SocialSigninTest {

	@After
	public void tearDown() {
		Sdk.close();
	}

	/**
	 * Root of the activity's own window, used for every findViewById and click here.
	 */
	private static View screen(PAMainActivity activity) {
		return activity.getWindow().getDecorView();
	}

	/** The stand-in VK page ends on its redirect, as VK's page does when the user is done. */
	private static void finishVkPage() throws Exception {
		// The dialog's view tree is searched because the WebView sits somewhere inside it.
		WebView page = webView(Sdk.dialogView());
		ShadowWebView shadow = shadowOf(page);
		// onPageStarted with the last loaded URL hands the redirect to the app's WebViewClient;
		// idle then runs the work it posted.
		shadow.getWebViewClient().onPageStarted(page, shadow.getLastLoadedUrl(), null);
		Sdk.idle();
	}

	/**
	 * Depth-first search that returns the first WebView in child order, or null if the tree has
	 * none; ShareTest uses it too.
	 */
	static WebView webView(View view) {
		if (view instanceof WebView) {
			return (WebView) view;
		}
		// The instanceof test in the loop condition lets a leaf view skip the loop and return null
		// without a bad cast.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			WebView found = webView(((ViewGroup) view).getChildAt(i));
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private static void signInWithTelegram(PAMainActivity activity, String phone, String code) throws Exception {
		// Telegram takes two submits on the same button: first the country code and phone number,
		// then the code.
		Sdk.click(screen(activity), R.id.cpn_signinsns_btn_telegram);
		((EditText) screen(activity).findViewById(R.id.cpn_country_code)).setText("82");
		((EditText) screen(activity).findViewById(R.id.cpn_signin_edt_phone)).setText(phone);
		Sdk.click(screen(activity), R.id.cpn_signin_btn_signin);
		((EditText) screen(activity).findViewById(R.id.TypefaceEditTextCode)).setText(code);
		Sdk.click(screen(activity), R.id.cpn_signin_btn_signin);
	}

	/** A new account accepts the terms, then the hub opens. */
	private static void acceptTerms(PAMainActivity activity) throws Exception {
		// assertSame compares against the fragment singleton, so this fails for an account that
		// already exists and skips the terms.
		assertSame(TermCondition_Fragment.getInstance(), UIController.currentFrgm);
		Sdk.click(screen(activity), R.id.pa_term_and_condition_btn_confirm);
		assertSame(HomeFrgm.getInstance(), UIController.currentFrgm);
	}

	@Test
	public void facebookSignInCreatesTheAccountAndSignOutEndsTheSession() throws Exception {
		PAMainActivity activity = Sdk.open();
		// Set before the click so that the sign-in which follows records this id as the user
		// account.
		System.setProperty("standin.facebook.id", "100000000000101");
		Sdk.click(screen(activity), R.id.cpn_signinsns_btn_fb);
		acceptTerms(activity);
		assertEquals("2", PAUserInfo.getInstance().getAccounttype());
		assertEquals("100000000000101", PAUserInfo.getInstance().getUserAccount());
		assertTrue(PAPlatformLib.canPublishToFacebook());

		// logoutSNS must close the active Facebook session, which also takes away the right to
		// publish.
		PAPlatformLib.getInstance().logoutSNS();
		assertFalse(Session.getActiveSession().isOpened());
		assertFalse(PAPlatformLib.canPublishToFacebook());
	}

	@Test
	public void eachNetworkSignsInUnderItsAccountTypeAndFindsItAgain() throws Exception {
		PAMainActivity activity = Sdk.open();
		System.setProperty("standin.vk.id", "2000101");
		Sdk.click(screen(activity), R.id.cpn_signinsns_btn_vk);
		finishVkPage();
		acceptTerms(activity);
		assertEquals("3", PAUserInfo.getInstance().getAccounttype());
		assertEquals("2000101", PAUserInfo.getInstance().getUserAccount());
		// Kept so the test can show that Google+ gets a different app user number and a second VK
		// sign-in gets this same one.
		String vkAccount = PAAuthData.getAppUserNo();
		PAPlatformLib.getInstance().logoutSNS();
		assertNull(ManagerForVK.getInstance().vkAccount.getVk_access_token());

		// Closing and reopening puts each network's sign-in back on the sign-in screen.
		Sdk.close();
		activity = Sdk.open();
		System.setProperty("standin.google.id", "300000000000000000101");
		Sdk.click(screen(activity), R.id.cpn_signinsns_btn_gp);
		// Google+ sign-in completes later, so the test waits for the terms fragment rather than
		// checking right after the click.
		Sdk.until(() -> UIController.currentFrgm == TermCondition_Fragment.getInstance());
		acceptTerms(activity);
		assertEquals("4", PAUserInfo.getInstance().getAccounttype());
		assertEquals("300000000000000000101", PAUserInfo.getInstance().getUserAccount());
		assertNotEquals(vkAccount, PAAuthData.getAppUserNo());

		Sdk.close();
		activity = Sdk.open();
		System.setProperty("standin.telegram.id", "700000101");
		signInWithTelegram(activity, "1012345678", "12345");
		acceptTerms(activity);
		assertEquals("5", PAUserInfo.getInstance().getAccounttype());
		assertEquals("700000101", PAUserInfo.getInstance().getUserAccount());
		assertTrue(TelegramState.getInstance().hasLogin());
		// Telegram keeps its login in a file in the app's files directory; logoutSNS must clear
		// the login.
		assertTrue(new File(activity.getFilesDir(), TelegramState.FILE_NAME).exists());
		PAPlatformLib.getInstance().logoutSNS();
		assertFalse(TelegramState.getInstance().hasLogin());

		// the VK account signs in again to the account it has, which accepted the terms
		Sdk.close();
		activity = Sdk.open();
		System.setProperty("standin.vk.id", "2000101");
		Sdk.click(screen(activity), R.id.cpn_signinsns_btn_vk);
		finishVkPage();
		// No acceptTerms here: the returning account goes straight to the home fragment.
		assertSame(HomeFrgm.getInstance(), UIController.currentFrgm);
		assertEquals(vkAccount, PAAuthData.getAppUserNo());
	}

	@Test
	public void cancelledOrFailedSignInShowsTheMessageAndSignsNobodyIn() throws Exception {
		PAMainActivity activity = Sdk.open();
		// One activity serves all four failed attempts, because nobody is signed in after any of
		// them.
		System.setProperty("standin.facebook.result", "cancel");
		Sdk.click(screen(activity), R.id.cpn_signinsns_btn_fb);
		assertEquals("The request was cancelled.", Sdk.notice());

		System.setProperty("standin.vk.result", "cancel");
		Sdk.click(screen(activity), R.id.cpn_signinsns_btn_vk);
		finishVkPage();
		assertEquals("The request was cancelled.", Sdk.notice());

		System.setProperty("standin.google.result", "fail");
		Sdk.click(screen(activity), R.id.cpn_signinsns_btn_gp);
		assertEquals("The request failed. Please try again.", Sdk.notice());

		// A code other than the 12345 used in the successful case must be rejected with its own
		// message.
		signInWithTelegram(activity, "1012345678", "99999");
		assertEquals("This code is not right.", Sdk.notice());
		// After all four failures nobody is logged on, and the authenticate fragment is still
		// current.
		assertFalse(PAPlatformLib.isLoggedOn());
		assertSame(PAFrgm_Authenticate.getInstance(), UIController.currentFrgm);
	}
}
