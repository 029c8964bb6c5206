/*
 * Stand-in for the Chartboost SDK's static API, which is not rebuilt here. Caching an interstitial
 * at a location succeeds unless the setting standin.chartboost.nofill is "true" (then no ad found);
 * showing a cached one puts it on a plain fullscreen screen (standin.AdScreen). The delegate hears
 * of each step, as from the real SDK.
 */
package com.chartboost.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.chartboost.sdk.Libraries.CBLogging;
import com.chartboost.sdk.Model.CBError;

import java.util.HashSet;
import java.util.Set;

import standin.AdScreen;

public class Chartboost {
	private static final String TAG = "Chartboost";
	private static Activity activity;
	private static String appId;
	private static ChartboostDelegate delegate = new ChartboostDelegate() {
	};
	private static final Set<String> cached = new HashSet<String>();

	public static void startWithAppId(Activity activity, String appId, String appSignature) {
		Chartboost.activity = activity;
		Chartboost.appId = appId;
		Log.i(TAG, "started for app " + appId);
	}

	public static void setLoggingLevel(CBLogging.Level level) {
		Log.i(TAG, "logging " + level);
	}

	public static void setDelegate(ChartboostDelegate delegate) {
		Chartboost.delegate = delegate;
	}

	public static void onCreate(Activity activity) {
		Chartboost.activity = activity;
	}

	public static void onStart(Activity activity) {
		Chartboost.activity = activity;
	}

	public static void onResume(Activity activity) {
		Chartboost.activity = activity;
	}

	public static void onPause(Activity activity) {
	}

	public static void onStop(Activity activity) {
	}

	public static void setAutoCacheAds(boolean autoCacheAds) {
	}

	public static void setImpressionsUseActivities(boolean impressionsUseActivities) {
	}

	/** No custom id is ever set here. */
	public static String getCustomId() {
		return null;
	}

	public static boolean hasInterstitial(String location) {
		return cached.contains(location);
	}

	public static void cacheInterstitial(final String location) {
		if (!delegate.shouldRequestInterstitial(location)) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (!Boolean.parseBoolean(System.getProperty("standin.chartboost.nofill"))) {
					cached.add(location);
					delegate.didCacheInterstitial(location);
				} else {
					delegate.didFailToLoadInterstitial(location, CBError.CBImpressionError.NO_AD_FOUND);
				}
			}
		});
	}

	public static void showInterstitial(final String location) {
		if (!cached.remove(location)) {
			delegate.didFailToLoadInterstitial(location, CBError.CBImpressionError.NO_AD_FOUND);
			return;
		}
		AdScreen.show(activity, "Chartboost interstitial " + appId + "/" + location, false, new AdScreen.Listener() {
			@Override
			public void onClick() {
				delegate.didClickInterstitial(location);
			}

			@Override
			public void onComplete() {
			}

			@Override
			public void onClose(boolean completed) {
				delegate.didCloseInterstitial(location);
			}
		});
		delegate.didDisplayInterstitial(location);
	}
}
