/*
 * Runs the game's ad scripts in one scripted pass against the ad server from AdServer.start(),
 * printing each host step and each callback the game hears. play() creates AdsUnity on a visible
 * game activity, registers listeners built by game() that print the event and append it to
 * `events`, then works through banners, fullscreen ads, videos and the Wrapper calls in a fixed
 * order. Before each step it sets standin.* system properties that choose what the server answers;
 * they stay set until changed, so a step relies on the ones earlier steps left. await() and
 * awaitMessage() run the main looper until the expected event or message arrives, and the view
 * helpers find and act on what the ads put on screen.
 */
package com.telrilin.roadsmash;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.VideoView;

import com.belvaren.facebookads2unity.Wrapper;
import com.evvavo.sdk.android.unity.AdsUnity;
import com.evvavo.sdk.android.view.VideoBannerActivity;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import standin.adserver.AdServer;

/**
 * The README's example of the ads jobs: a short host part that plays the game's scripts against the
 * stand-in ad server. It creates AdsUnity on the game's activity, sets the callbacks, calls the
 * methods and Wrapper's static methods, and prints what happens. Where a device would act (a page
 * rendered, a tap, a video played to its end), the host acts for it.
 * Not part of the test suite; run it with -Dtest=AdsExample.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsExample {
	/**
	 * Events heard but not yet awaited; await() removes one occurrence per call, so an event heard
	 * twice must be awaited twice.
	 */
	private final List<String> events = new ArrayList<String>();

	@Test
	public void play() throws Exception {
		AdServer server = AdServer.start();
		// The activity is created, started, resumed and made visible so that banners can attach to
		// its window.
		Activity game = Robolectric.buildActivity(UnityPlayerNativeActivity.class).setup().visible().get();

		host("init the SDK at " + server.getUrl());
		AdsUnity ads = new AdsUnity(game);
		ads.init(server.getUrl(), true);
		// Every listener is a Runnable from game(), so each event prints a line and is queued for
		// await().
		ads.setTopBannerViewListener_onBannerLoaded(game("top banner loaded"));
		ads.setTopBannerViewListener_onBannerNoAd(game("top banner: no ad"));
		ads.setTopBannerViewListener_onBannerLoadError(game("top banner: load error"));
		ads.setTopBannerViewListener_onBannerClick(game("top banner clicked"));
		ads.setBottomBannerViewListener_onBannerLoaded(game("bottom banner loaded"));
		ads.setBottomBannerViewListener_onBannerNoAd(game("bottom banner: no ad"));
		ads.setBottomBannerViewListener_onBannerLoadError(game("bottom banner: load error"));
		ads.setBottomBannerViewListener_onBannerClick(game("bottom banner clicked"));
		ads.setFullscreenBannerViewListener_onBannerLoaded(game("fullscreen loaded"));
		ads.setFullscreenBannerViewListener_onBannerNoAd(game("fullscreen: no ad"));
		ads.setFullscreenBannerViewListener_onBannerLoadError(game("fullscreen: load error"));
		ads.setFullscreenBannerViewListener_onBannerClick(game("fullscreen clicked"));
		ads.setFullscreenBannerViewListener_onBannerClose(game("fullscreen closed"));
		ads.setVideoBannerViewListener_onBannerLoaded(game("video loaded"));
		ads.setVideoBannerViewListener_onBannerLoadError(game("video: load error"));
		ads.setVideoBannerViewListener_onBannerOpen(game("video opened"));
		ads.setVideoBannerViewListener_onVideoStarted(game("video started"));
		ads.setVideoBannerViewListener_onVideoCompleted(game("video completed"));
		ads.setVideoBannerViewListener_onBannerClose(game("video closed"));

		host("targeting: age 30, female, interests racing and cars");
		ads.setUserAge(30);
		ads.setUserGender(1);
		ads.setUserInterests("racing,cars");

		host("top banner 320x50, an HTML ad that the server refreshes after 2 s");
		// The server answers banner requests with an HTML ad and a refresh interval of 2.
		System.setProperty("standin.adserver.ad", "html");
		System.setProperty("standin.adserver.refresh", "2");
		ads.showTopBannerWithSize("top", "320", "center", true);
		// Robolectric web views do not finish loading by themselves; without this the loaded event
		// never arrives.
		renderPages(game);
		await("top banner loaded");
		// The regex keeps only the "user":{...} object of the first banner request; a body such as
		// {"a":1,"user":{"age":30},"b":2} prints "user":{"age":30}.
		System.out.println("  the request carried: " + server.bodies("/getBanner").get(0).replaceAll(".*(\"user\":\\{[^}]*\\}).*", "$1"));
		host("the player taps the banner");
		WebView banner = shown(WebView.class, game.getWindow().getDecorView());
		// A tap is simulated by handing the web view client a landing URL, as the view does when a
		// link is followed.
		shadowOf(banner).getWebViewClient().shouldOverrideUrlLoading(banner, server.getUrl() + "/landing");
		await("top banner clicked");
		host("wait for the refresh");
		int requests = server.bodies("/getBanner").size();
		// Polls until the request count grows; idle(100) advances both real time and the looper
		// clock, so the 2 s refresh timer can fire.
		while (server.bodies("/getBanner").size() == requests) {
			idle(100);
		}
		System.out.println("  the server was asked for the banner again (" + server.bodies("/getBanner").size() + " requests)");
		host("hide the top banner");
		ads.hideTopBanner();
		System.out.println("  banners on screen: " + all(WebView.class, game.getWindow().getDecorView(), new ArrayList<WebView>()).size() / 2);
		System.setProperty("standin.adserver.refresh", "30");

		host("bottom banner 728x90 while the server has no ad, then while it fails");
		System.setProperty("standin.adserver.ad", "none");
		// With "none" the server has no ad, which yields the no-ad callback.
		ads.showBottomBannerWithSize("bottom", "728", "left", true);
		await("bottom banner: no ad");
		System.setProperty("standin.adserver.ad", "error");
		// The banner is hidden first so the next show makes a fresh request, answered with an
		// error.
		ads.hideBottomBanner();
		ads.showBottomBannerWithSize("bottom", "728", "left", true);
		await("bottom banner: load error");
		host("the game pauses, resumes and quits");
		// Pause, resume and quit are passed through without any event to await.
		ads.onUnityApplicationPause(true);
		ads.onUnityApplicationPause(false);
		ads.onUnityApplicationQuit();

		host("fullscreen: an HTML (MRAID) ad loaded, then shown");
		System.setProperty("standin.adserver.ad", "html");
		ads.loadFullscreenBanner("interstitial");
		await("fullscreen loaded");
		System.out.println("  fullscreen ready: " + ads.fullscreenIsReady());
		ads.showFullscreenBanner();
		host("the player taps the ad's link, then closes it");
		// The interstitial shows in a dialog; the visible web view inside it is the ad.
		WebView ad = shown(WebView.class, ShadowDialog.getLatestDialog().getWindow().getDecorView());
		shadowOf(ad).getWebViewClient().shouldOverrideUrlLoading(ad, server.getUrl() + "/landing");
		await("fullscreen clicked");
		close(ShadowDialog.getLatestDialog());
		await("fullscreen closed");
		host("fullscreen loaded and shown after the server's delay of 2 s");
		// The server delays its answer by 2 s; the printed time is measured in real milliseconds
		// until the dialog is showing.
		System.setProperty("standin.adserver.delay", "2");
		long start = System.currentTimeMillis();
		ads.loadAndShowWithDelayFullscreen("interstitial");
		await("fullscreen loaded");
		while (!ShadowDialog.getLatestDialog().isShowing()) {
			idle(100);
		}
		System.out.println("  shown after " + (System.currentTimeMillis() - start) / 1000.0 + " s");
		close(ShadowDialog.getLatestDialog());
		await("fullscreen closed");
		// Reset so later steps are not delayed.
		System.setProperty("standin.adserver.delay", "0");
		host("fullscreen from an external network: AdMob on a device with Google Play services, then Chartboost");
		// Installing a package under the Play services name makes it present in the package
		// manager for the SDK's check.
		shadowOf(game.getPackageManager()).installPackage(playServices());
		System.setProperty("standin.adserver.ad", "external");
		ads.loadAndShowFullscreen("interstitial");
		await("fullscreen loaded");
		// Lets the ad's dialog appear before it is closed.
		idle(10);
		close(ShadowDialog.getLatestDialog());
		await("fullscreen closed");
		// Restricts the external networks to Chartboost for the next load.
		System.setProperty("standin.adserver.networks", "chartboost");
		ads.loadAndShowFullscreen("interstitial");
		await("fullscreen loaded");
		idle(10);
		clickOn(ShadowDialog.getLatestDialog(), "Open ad");
		await("fullscreen clicked");
		close(ShadowDialog.getLatestDialog());
		await("fullscreen closed");
		System.clearProperty("standin.adserver.networks");

		host("video: a VAST ad played to its end");
		System.setProperty("standin.adserver.ad", "vast");
		ads.loadVideoBanner("rewarded");
		await("video loaded");
		System.out.println("  video ready: " + ads.videoIsReady());
		ads.showVideoBanner();
		await("video opened");
		await("video started");
		VideoView video = shown(VideoView.class, ShadowDialog.getLatestDialog().getWindow().getDecorView());
		System.out.println("  playing " + shadowOf(video).getVideoURIString());
		// Calling the completion listener directly stands for the video playing to its end.
		shadowOf(video).getOnCompletionListener().onCompletion(null);
		await("video completed");
		await("video closed");

		host("video: a direct-deal video, downloaded, played in VideoBannerActivity, then its end card");
		System.setProperty("standin.adserver.ad", "video");
		ads.loadVideoBanner("rewarded");
		await("video loaded");
		ads.showVideoBanner();
		idle(10);
		// The SDK starts VideoBannerActivity through the game activity; it is built from that
		// intent.
		Intent intent = shadowOf(game).getNextStartedActivity();
		Activity player = Robolectric.buildActivity(VideoBannerActivity.class, intent).setup().get();
		video = shown(VideoView.class, player.getWindow().getDecorView());
		System.out.println("  playing " + shadowOf(video).getVideoURIString());
		// A 2000 ms duration is set before the prepared callback so that playback can start and
		// the started event fires.
		shadowOf(video).setDuration(2000);
		shadowOf(video).getOnPreparedListener().onPrepared(null);
		await("video started");
		await("video opened");
		shadowOf(video).getOnCompletionListener().onCompletion(null);
		await("video completed");
		host("the end card shows; the player taps its link");
		WebView endCard = shown(WebView.class, player.getWindow().getDecorView());
		// The end card's link uses a redirect_to: prefix; following it closes the video.
		shadowOf(endCard).getWebViewClient().shouldOverrideUrlLoading(endCard, "redirect_to:" + server.getUrl() + "/landing");
		await("video closed");
		System.out.println("  the player activity finished: " + player.isFinishing());

		host("video from an external network: Vungle, watched to its end (the stand-in plays 1 s)");
		// External videos run for 1000 ms here, which idle(1000) lets elapse before the completion
		// is awaited.
		System.setProperty("standin.adscreen.videoMs", "1000");
		System.setProperty("standin.adserver.ad", "external");
		ads.loadVideoBanner("rewarded");
		await("video loaded");
		ads.showVideoBanner();
		await("video opened");
		await("video started");
		idle(1000);
		await("video completed");
		close(ShadowDialog.getLatestDialog());
		await("video closed");

		host("Facebook ads through Wrapper: init loads an ad, show shows it, the player taps and closes it");
		// Wrapper reports through UnityPlayer messages rather than listeners, so awaitMessage() is
		// used.
		Wrapper.init("FacebookAds", "placement", true);
		awaitMessage("OnAdLoaded");
		Wrapper.show();
		idle(10);
		clickOn(ShadowDialog.getLatestDialog(), "Open ad");
		awaitMessage("OnAdClicked");
		close(ShadowDialog.getLatestDialog());
		awaitMessage("OnInterstitialDismissed");
		host("show with no ad loaded, then a load that gets no ad");
		// With the previous ad already shown and none loaded, show() reports a failure.
		Wrapper.show();
		awaitMessage("OnAdFailed");
		// The next load gets no fill, which yields the load error.
		System.setProperty("standin.fan.nofill", "true");
		Wrapper.loadAd();
		awaitMessage("OnLoadError");

		// The server is stopped before its request counts are read.
		server.stop();
		System.out.print("== calls the ad server answered:");
		// Prints how many requests the server received on each path.
		for (String path : new String[] { "/getBanner", "/impression", "/click", "/externalReport", "/videoReport", "/media/ad.wav" }) {
			System.out.print(" " + path + " " + server.bodies(path).size());
		}
		System.out.println();
	}

	/** A callback of the game's scripts: it prints the event and notes it. */
	private Runnable game(final String event) {
		return new Runnable() {
			@Override
			public void run() {
				System.out.println("  game <- " + event);
				events.add(event);
			}
		};
	}

	/** Runs the main thread until the game's object has been sent the message. */
	private void awaitMessage(String method) throws InterruptedException {
		// A 20 s real-time deadline bounds the wait.
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			// The shared list is locked while it is drained; messages before the wanted one are
			// printed and dropped, and those after it stay for the next call.
			synchronized (UnityPlayer.sentMessages) {
				while (!UnityPlayer.sentMessages.isEmpty()) {
					String[] message = UnityPlayer.sentMessages.remove(0);
					System.out.println("  game <- UnitySendMessage(" + message[0] + ", " + message[1] + ")");
					if (message[1].equals(method)) {
						return;
					}
				}
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("the game was never sent " + method);
			}
			idle(10);
		}
	}

	private static void host(String step) {
		System.out.println("host: " + step);
	}

	/** Runs the main thread until the game has heard of the event. */
	private void await(String event) throws InterruptedException {
		long end = System.currentTimeMillis() + 20000;
		// remove() drops the first matching event and returns true, which ends the wait.
		while (!events.remove(event)) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("the game never heard: " + event);
			}
			idle(10);
		}
	}

	/** Lets real time pass while the main thread runs what falls due. */
	private static void idle(long millis) throws InterruptedException {
		// Due tasks run first, the sleep lets background work progress in real time, and the
		// looper clock is then advanced by the same amount so that delayed posts fall due.
		ShadowLooper.idleMainLooper();
		Thread.sleep(millis);
		ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
	}

	/** Like a device, the web views under root finish loading each page they are given. */
	private static void renderPages(Activity activity) {
		for (WebView webView : all(WebView.class, activity.getWindow().getDecorView(), new ArrayList<WebView>())) {
			shadowOf(webView).performSuccessfulPageLoadClientCallbacks();
		}
	}

	/** The player presses the screen's button with the text. */
	private static void clickOn(Dialog dialog, String text) {
		// The first button whose text matches exactly is clicked; no match ends in an
		// AssertionError.
		for (Button button : all(Button.class, dialog.getWindow().getDecorView(), new ArrayList<Button>())) {
			if (button.getText().toString().equals(text)) {
				button.performClick();
				return;
			}
		}
		throw new AssertionError("no button " + text);
	}

	private static void close(Dialog dialog) {
		clickOn(dialog, "Close");
	}

	/** The Google Play services app, as a device has it installed. */
	private static PackageInfo playServices() {
		// Only the package name and an enabled ApplicationInfo are filled in.
		PackageInfo info = new PackageInfo();
		info.packageName = "com.google.android.gms";
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = info.packageName;
		info.applicationInfo.enabled = true;
		return info;
	}

	/**
	 * Returns the first visible view of the type in pre-order, or null when none is visible.
	 */
	private static <T extends View> T shown(Class<T> type, View root) {
		for (T view : all(type, root, new ArrayList<T>())) {
			if (view.getVisibility() == View.VISIBLE) {
				return view;
			}
		}
		return null;
	}

	/**
	 * Walks depth first, adding root before its children into the caller's list, which is also
	 * returned.
	 */
	private static <T extends View> List<T> all(Class<T> type, View root, List<T> found) {
		if (type.isInstance(root)) {
			found.add(type.cast(root));
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				all(type, ((ViewGroup) root).getChildAt(i), found);
			}
		}
		return found;
	}
}
