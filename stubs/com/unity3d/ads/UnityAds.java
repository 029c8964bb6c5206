/*
 * Stand-in for Unity Ads 2.x (com.unity3d.ads.UnityAds), whose ads come from Unity's service.
 * initialize fills each placement with a placeholder video and reports it ready, unless the system
 * property standin.unityads.nofill is true; show plays a ready one at once: start, then finish
 * (completed). Events reach the listener on the main thread. System properties:
 *   standin.unityads.placements  the game's placement ids (default "video,rewardedVideo")
 *   standin.unityads.nofill      true: no placement is filled
 */
package com.unity3d.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.unity3d.ads.log.DeviceLog;

import java.util.HashSet;
import java.util.Set;

public final class UnityAds {
	private static IUnityAdsListener listener;
	private static boolean initialized;
	private static final Set<String> ready = new HashSet<String>();

	public enum FinishState {
		COMPLETED
	}

	public enum UnityAdsError {
		NOT_INITIALIZED, SHOW_ERROR
	}

	private UnityAds() {
	}

	public static void setListener(IUnityAdsListener adsListener) {
		listener = adsListener;
	}

	public static void setDebugMode(boolean debugMode) {
	}

	public static void initialize(Activity activity, String gameId, IUnityAdsListener adsListener, boolean testMode) {
		listener = adsListener;
		initialized = true;
		DeviceLog.debug("initialize " + gameId);
		if (Boolean.getBoolean("standin.unityads.nofill")) {
			return;
		}
		for (final String placement : System.getProperty("standin.unityads.placements", "video,rewardedVideo").split(",")) {
			ready.add(placement);
			post(new Runnable() {
				@Override
				public void run() {
					listener.onUnityAdsReady(placement);
				}
			});
		}
	}

	public static boolean isReady(String placementId) {
		return ready.contains(placementId);
	}

	public static void show(Activity activity, final String placementId) {
		final boolean plays = initialized && ready.remove(placementId);
		post(new Runnable() {
			@Override
			public void run() {
				if (listener == null) {
					return;
				}
				if (plays) {
					listener.onUnityAdsStart(placementId);
					listener.onUnityAdsFinish(placementId, FinishState.COMPLETED);
				} else if (!initialized) {
					listener.onUnityAdsError(UnityAdsError.NOT_INITIALIZED, "Unity Ads is not initialized");
				} else {
					listener.onUnityAdsError(UnityAdsError.SHOW_ERROR, "Placement " + placementId + " is not ready");
				}
			}
		});
	}

	private static void post(Runnable runnable) {
		new Handler(Looper.getMainLooper()).post(runnable);
	}
}
