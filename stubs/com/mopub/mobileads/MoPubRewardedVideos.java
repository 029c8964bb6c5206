/*
 * Stand-in for the MoPub SDK 4.x rewarded video (com.mopub.mobileads.MoPubRewardedVideos), whose
 * ads come from MoPub's service. A load fills the ad unit with a placeholder video, unless the
 * system property standin.mopub.nofill is true (NO_FILL); showing a loaded one plays it at once:
 * started, completed with the reward, closed. Events reach the listener on the main thread.
 */
package com.mopub.mobileads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.mopub.common.MoPubReward;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class MoPubRewardedVideos {
	private static MoPubRewardedVideoListener listener;
	private static final Set<String> loaded = new HashSet<String>();

	public static void initializeRewardedVideo(Activity activity) {
	}

	public static void setRewardedVideoListener(MoPubRewardedVideoListener videoListener) {
		listener = videoListener;
	}

	public static void loadRewardedVideo(final String adUnitId) {
		final boolean filled = !Boolean.getBoolean("standin.mopub.nofill");
		if (filled) {
			loaded.add(adUnitId);
		}
		post(new Runnable() {
			@Override
			public void run() {
				if (filled) {
					listener.onRewardedVideoLoadSuccess(adUnitId);
				} else {
					listener.onRewardedVideoLoadFailure(adUnitId, MoPubErrorCode.NO_FILL);
				}
			}
		});
	}

	public static boolean hasRewardedVideo(String adUnitId) {
		return loaded.contains(adUnitId);
	}

	public static void showRewardedVideo(final String adUnitId) {
		final boolean plays = loaded.remove(adUnitId);
		post(new Runnable() {
			@Override
			public void run() {
				if (!plays) {
					listener.onRewardedVideoPlaybackError(adUnitId, MoPubErrorCode.VIDEO_NOT_AVAILABLE);
					return;
				}
				listener.onRewardedVideoStarted(adUnitId);
				listener.onRewardedVideoCompleted(Collections.singleton(adUnitId), new MoPubReward());
				listener.onRewardedVideoClosed(adUnitId);
			}
		});
	}

	private static void post(Runnable runnable) {
		new Handler(Looper.getMainLooper()).post(runnable);
	}
}
