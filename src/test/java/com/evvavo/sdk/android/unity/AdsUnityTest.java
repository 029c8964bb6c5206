/*
 * Drives AdsUnity the way the game's scripts do, against an AdServer started fresh for each test.
 * Listeners are Runnables that record event names in events, and await runs the main looper until
 * the expected name appears. System properties beginning with "standin." switch the server's or a
 * network's behaviour and are all cleared after each test. Request bodies the server received are
 * read back to check what was sent.
 */
package com.evvavo.sdk.android.unity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.VideoView;

import com.evvavo.sdk.android.Ads;
import com.evvavo.sdk.android.view.VideoBannerActivity;
import com.telrilin.roadsmash.UnityPlayerNativeActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import standin.adserver.AdServer;

/**
 * The ads jobs as the game's scripts run them through AdsUnity, against the stand-in ad server.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsUnityTest {
	/**
	 * Filled on the main thread by the event Runnables; await takes out one occurrence at a time.
	 */
	private final List<String> events = new ArrayList<String>();
	private AdServer server;
	private Activity game;
	private AdsUnity ads;

	@Before
	public void setUp() throws Exception {
		server = AdServer.start();
		game = Robolectric.buildActivity(UnityPlayerNativeActivity.class).setup().get();
		ads = new AdsUnity(game);
		// The ads layer is pointed at this test's server before any test step runs.
		ads.init(server.getUrl(), false);
	}

	@After
	public void tearDown() {
		server.stop();
		// Clears every behaviour switch a test set, so a no-fill or delay does not carry over into
		// the next test.
		for (String key : System.getProperties().stringPropertyNames()) {
			if (key.startsWith("standin.")) {
				System.clearProperty(key);
			}
		}
		// Targeting set through ads is kept in Ads beyond this AdsUnity, so it is reset here so
		// that later requests carry none.
		Ads.setUserAge(null);
		Ads.setUserGender(null);
		Ads.setUserInterests(null);
	}

	@Test
	public void topBannerIsShownWithTheTargetingAndReportsItsClick() throws Exception {
		ads.setUserAge(30);
		// Gender code 5 is expected to reach the server as "OTHER".
		ads.setUserGender(5);
		// The comma-separated text is expected to arrive as an array of two interests.
		ads.setUserInterests("racing,cars");
		ads.setTopBannerViewListener_onBannerLoaded(event("loaded"));
		ads.setTopBannerViewListener_onBannerClick(event("click"));

		ads.showTopBannerWithSize("top", "320", "right", true);
		// The web views do not finish loading by themselves here, and the loaded event comes only
		// after the page load callbacks.
		renderPages();
		await("loaded");
		JSONObject request = new JSONObject(server.bodies("/getBanner").get(0));
		assertEquals("STANDARD", request.getString("adType"));
		// The width passed as the text "320" is expected in the request as the number 320.
		assertEquals(320, request.getInt("width"));
		JSONObject user = request.getJSONObject("visitorInfo").getJSONObject("user");
		assertEquals(30, user.getInt("age"));
		assertEquals("OTHER", user.getString("gender"));
		assertEquals(2, user.getJSONArray("interests").length());

		WebView banner = shownBanner();
		// Loading a URL inside the shown banner counts as a click; the server's token "t1" must
		// come back in both the click and impression reports.
		shadowOf(banner).getWebViewClient().shouldOverrideUrlLoading(banner, server.getUrl() + "/landing");
		await("click");
		assertEquals("t1", new JSONObject(awaitCall("/click", 1)).getString("token"));
		assertEquals("t1", new JSONObject(awaitCall("/impression", 1)).getString("token"));
	}

	@Test
	public void bannerRefreshesAtTheServersIntervalWhileNotPausedAndQuitDestroysIt() throws Exception {
		System.setProperty("standin.adserver.refresh", "1");
		ads.setBottomBannerViewListener_onBannerLoaded(event("loaded"));
		ads.showBottomBannerWithSize("bottom", "728", "left", true);
		renderPages();
		await("loaded");
		// A second /getBanner request shows that the one-second refresh the server asked for has
		// run.
		awaitCall("/getBanner", 2);
		idle(200);
		// await already took out the first "loaded", so any entry here would come from the
		// refresh.
		assertFalse("a refresh is an update, not a new load", events.contains("loaded"));

		ads.onUnityApplicationPause(true);
		int requests = server.bodies("/getBanner").size();
		// After 1.5 s, longer than the one-second interval, a paused banner must not have asked
		// again.
		idle(1500);
		assertEquals(requests, server.bodies("/getBanner").size());
		ads.onUnityApplicationPause(false);
		// Resuming must start the refresh again, giving one more request than before.
		awaitCall("/getBanner", requests + 1);

		ads.onUnityApplicationQuit();
		// Quitting must destroy the banner's web view.
		assertTrue(shadowOf(shownBanner()).wasDestroyCalled());
	}

	@Test
	public void noAdAndServerErrorsReachTheGame() throws Exception {
		ads.setTopBannerViewListener_onBannerNoAd(event("top no ad"));
		ads.setBottomBannerViewListener_onBannerLoadError(event("bottom error"));
		ads.setFullscreenBannerViewListener_onBannerNoAd(event("fullscreen no ad"));
		ads.setFullscreenBannerViewListener_onBannerLoadError(event("fullscreen error"));
		ads.setVideoBannerViewListener_onBannerLoadError(event("video error"));

		// With no ad, the top banner and fullscreen report no ad, but the video reports a load
		// error.
		System.setProperty("standin.adserver.ad", "none");
		ads.showTopBannerWithSize("top", "320", "center", true);
		await("top no ad");
		ads.loadFullscreenBanner("interstitial");
		await("fullscreen no ad");
		ads.loadVideoBanner("rewarded");
		await("video error");

		System.setProperty("standin.adserver.ad", "error");
		ads.showBottomBannerWithSize("bottom", "320", "center", true);
		await("bottom error");

		// With the server down, a fullscreen load ends in a load error and nothing is ready to
		// show.
		server.stop();
		ads.loadFullscreenBanner("interstitial");
		await("fullscreen error");
		assertFalse(ads.fullscreenIsReady());
	}

	@Test
	public void fullscreenAdIsLoadedShownClickedAndClosed() throws Exception {
		ads.setFullscreenBannerViewListener_onBannerLoaded(event("loaded"));
		ads.setFullscreenBannerViewListener_onBannerClick(event("click"));
		ads.setFullscreenBannerViewListener_onBannerClose(event("close"));

		ads.loadFullscreenBanner("interstitial");
		await("loaded");
		assertTrue(ads.fullscreenIsReady());
		ads.showFullscreenBanner();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// Showing the ad must report one impression.
		awaitCall("/impression", 1);

		WebView ad = all(WebView.class, dialog.getWindow().getDecorView()).get(0);
		shadowOf(ad).getWebViewClient().shouldOverrideUrlLoading(ad, server.getUrl() + "/landing");
		await("click");
		press(dialog, "Close");
		await("close");
		assertFalse(dialog.isShowing());
		// After closing, fullscreenIsReady is false, so one loaded ad is shown only once.
		assertFalse(ads.fullscreenIsReady());
	}

	@Test
	public void fullscreenAdWithADelayIsShownWhenTheServersDelayIsOver() throws Exception {
		System.setProperty("standin.adserver.delay", "2");
		ads.setFullscreenBannerViewListener_onBannerLoaded(event("loaded"));
		ads.loadAndShowWithDelayFullscreen("interstitial");
		await("loaded");
		// The ad has loaded, but the server's 2-second delay has not run on the main looper yet.
		assertNull("not shown before the delay is over", ShadowDialog.getLatestDialog());
		// Advancing the looper clock by the 2 seconds runs the delayed show.
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void fullscreenFromExternalNetworksFailsOverToTheNextOne() throws Exception {
		// Makes the first network's required package look installed, so that network is tried.
		installPlayServices();
		System.setProperty("standin.adserver.ad", "external");
		System.setProperty("standin.adserver.networks", "admob,chartboost");
		// The first network finds no ad: it must be reported as ERROR, then the second as OK.
		System.setProperty("standin.admob.nofill", "true");
		ads.setFullscreenBannerViewListener_onBannerLoaded(event("loaded"));
		ads.setFullscreenBannerViewListener_onBannerClose(event("close"));

		ads.loadAndShowFullscreen("interstitial");
		await("loaded");
		JSONObject first = new JSONObject(awaitCall("/externalReport", 1));
		assertEquals("admob", first.getString("adNetworkId"));
		assertEquals("ERROR", first.getString("status"));
		JSONObject second = new JSONObject(awaitCall("/externalReport", 2));
		assertEquals("chartboost", second.getString("adNetworkId"));
		assertEquals("OK", second.getString("status"));
		// Gives the second network's dialog time to appear before its Close button is pressed.
		idle(10);
		press(ShadowDialog.getLatestDialog(), "Close");
		await("close");
	}

	@Test
	public void vastVideoIsShownToItsEndAndAnExternalNetworksVideoAfterIt() throws Exception {
		listenToVideo();
		System.setProperty("standin.adserver.ad", "vast");
		ads.loadVideoBanner("rewarded");
		await("loaded");
		assertTrue(ads.videoIsReady());
		ads.showVideoBanner();
		await("open");
		await("started");
		VideoView video = all(VideoView.class, ShadowDialog.getLatestDialog().getWindow().getDecorView()).get(0);
		// The VAST media file's URL on the server is played directly.
		assertEquals(server.getUrl() + "/media/ad.wav", shadowOf(video).getVideoURIString());
		// Ending playback must raise completed, then close, and send one video report.
		shadowOf(video).getOnCompletionListener().onCompletion(null);
		await("completed");
		await("close");
		awaitCall("/videoReport", 1);

		System.setProperty("standin.adserver.ad", "external");
		// The external network's video ends by itself after 500 ms; that screen then needs its
		// Close button.
		System.setProperty("standin.adscreen.videoMs", "500");
		ads.loadVideoBanner("rewarded");
		await("loaded");
		ads.showVideoBanner();
		await("open");
		await("started");
		idle(500);
		await("completed");
		press(ShadowDialog.getLatestDialog(), "Close");
		await("close");
		// The second video report must name the external network that showed the video.
		assertEquals("vungle", new JSONObject(awaitCall("/videoReport", 2)).getString("adNetworkId"));
	}

	@Test
	public void directDealVideoIsDownloadedPlayedAndEndsOnItsEndCard() throws Exception {
		listenToVideo();
		System.setProperty("standin.adserver.ad", "video");
		ads.loadVideoBanner("rewarded");
		await("loaded");
		ads.showVideoBanner();
		// A direct-deal video opens VideoBannerActivity; it is built from the intent the game
		// activity started.
		Activity player = Robolectric.buildActivity(VideoBannerActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
		VideoView video = all(VideoView.class, player.getWindow().getDecorView()).get(0);
		// The player plays a local file, so the video was downloaded before the show.
		File file = new File(shadowOf(video).getVideoURIString());
		assertTrue(file.exists());
		await("started");
		// "started" comes before the player is prepared, and "open" only after it.
		shadowOf(video).getOnPreparedListener().onPrepared(null);
		await("open");
		WebView endCard = all(WebView.class, player.getWindow().getDecorView()).get(0);
		// The end card stays hidden while the video plays.
		assertFalse(endCard.isShown());

		shadowOf(video).getOnCompletionListener().onCompletion(null);
		await("completed");
		assertTrue(endCard.isShown());
		// The end card's close button is the first ImageButton in its parent.
		all(ImageButton.class, (View) endCard.getParent()).get(0).performClick();
		await("close");
		assertTrue(player.isFinishing());
		// Closing finishes the player and deletes the downloaded file.
		assertFalse("the shown video leaves the cache", file.exists());
	}

	private void listenToVideo() {
		ads.setVideoBannerViewListener_onBannerLoaded(event("loaded"));
		ads.setVideoBannerViewListener_onBannerOpen(event("open"));
		ads.setVideoBannerViewListener_onVideoStarted(event("started"));
		ads.setVideoBannerViewListener_onVideoCompleted(event("completed"));
		ads.setVideoBannerViewListener_onBannerClose(event("close"));
	}

	private Runnable event(final String event) {
		return new Runnable() {
			@Override
			public void run() {
				events.add(event);
			}
		};
	}

	/** Runs the main thread until the game has heard of the event once more. */
	private void await(String event) throws InterruptedException {
		// Real-time limit of 10 s; each pass idles 10 ms, so slow background work still gets many
		// passes.
		long end = System.currentTimeMillis() + 10000;
		// remove takes out only one occurrence, so an event raised twice needs two awaits.
		while (!events.remove(event)) {
			assertTrue("the game never heard: " + event, System.currentTimeMillis() < end);
			idle(10);
		}
	}

	/** Waits for the server's count-th call to the path and returns its request body. */
	private String awaitCall(String path, int count) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (server.bodies(path).size() < count) {
			assertTrue("no call " + count + " to " + path, System.currentTimeMillis() < end);
			idle(10);
		}
		// count is 1-based: a count of 1 returns the first body received on that path.
		return server.bodies(path).get(count - 1);
	}

	/** Lets real time pass while the main thread runs what falls due. */
	private static void idle(long millis) throws InterruptedException {
		// Runs what is due, sleeps in real time so server and download threads can progress, then
		// advances the main looper clock by the same time so delayed posts fall due.
		ShadowLooper.idleMainLooper();
		Thread.sleep(millis);
		ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
	}

	/** Like a device, the game's web views finish loading each page they are given. */
	private void renderPages() {
		for (WebView webView : all(WebView.class, game.getWindow().getDecorView())) {
			// Tells each web view's client that its page loaded, as a device would after
			// rendering.
			shadowOf(webView).performSuccessfulPageLoadClientCallbacks();
		}
	}

	private WebView shownBanner() {
		for (WebView webView : all(WebView.class, game.getWindow().getDecorView())) {
			// The first visible web view found in depth order is taken as the shown banner.
			if (webView.getVisibility() == View.VISIBLE) {
				return webView;
			}
		}
		throw new AssertionError("no banner shown");
	}

	private void installPlayServices() {
		PackageInfo info = new PackageInfo();
		info.packageName = "com.google.android.gms";
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = info.packageName;
		info.applicationInfo.enabled = true;
		// Registers the package with the shadow package manager as installed and enabled.
		shadowOf(game.getPackageManager()).installPackage(info);
	}

	private static void press(Dialog dialog, String text) {
		for (Button button : all(Button.class, dialog.getWindow().getDecorView())) {
			if (button.getText().toString().equals(text)) {
				// Only the first matching button is clicked; when none matches, the test fails
				// below.
				button.performClick();
				return;
			}
		}
		throw new AssertionError("no button " + text);
	}

	/**
	 * Depth-first search that keeps only views of the given type, root first.
	 */
	private static <T extends View> List<T> all(Class<T> type, View root) {
		List<T> found = new ArrayList<T>();
		if (type.isInstance(root)) {
			found.add(type.cast(root));
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				found.addAll(all(type, ((ViewGroup) root).getChildAt(i)));
			}
		}
		return found;
	}
}
