/*
 * Stand-in for the Unity Ads 1.x SDK (com.unity3d.ads.android), which is not rebuilt here. Init
 * fetches an ad, which succeeds unless the setting standin.unityads.nofill is "true"; show plays it
 * on a plain fullscreen screen (standin.AdScreen). The listener hears of the fetch, the show, the
 * video's start and end (skipped when closed early) and the hide.
 */
package com.unity3d.ads.android;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.Map;

import standin.AdScreen;

public class UnityAds {
	private static Activity activity;
	private static IUnityAdsListener listener;
	private static String zone;
	private static boolean ready;

	public static void init(Activity activity, String gameId, IUnityAdsListener listener) {
		UnityAds.activity = activity;
		UnityAds.listener = listener;
		Log.i("UnityAds", "init game " + gameId);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				ready = !Boolean.parseBoolean(System.getProperty("standin.unityads.nofill"));
				if (ready) {
					UnityAds.listener.onFetchCompleted();
				} else {
					UnityAds.listener.onFetchFailed();
				}
			}
		});
	}

	public static void changeActivity(Activity activity) {
		UnityAds.activity = activity;
	}

	public static void setListener(IUnityAdsListener listener) {
		UnityAds.listener = listener;
	}

	public static void setDebugMode(boolean debugMode) {
	}

	public static boolean canShow() {
		return ready;
	}

	public static boolean canShowAds() {
		return ready;
	}

	public static boolean setZone(String zoneId) {
		zone = zoneId;
		return true;
	}

	public static boolean show(Map<String, Object> options) {
		if (!ready) {
			return false;
		}
		ready = false;
		Log.i("UnityAds", "show " + zone + " " + options);
		AdScreen.show(activity, "Unity Ads video " + zone, true, new AdScreen.Listener() {
			@Override
			public void onClick() {
			}

			@Override
			public void onComplete() {
				listener.onVideoCompleted(zone, false);
			}

			@Override
			public void onClose(boolean completed) {
				if (!completed) {
					listener.onVideoCompleted(zone, true);
				}
				listener.onHide();
			}
		});
		listener.onShow();
		listener.onVideoStarted();
		return true;
	}
}
