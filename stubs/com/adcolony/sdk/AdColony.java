/*
 * Stand-in for the AdColony 3.x SDK (com.adcolony.sdk.AdColony), whose ads come from AdColony's
 * service. A request for a zone that configure named is filled on the main thread with a
 * placeholder video ad, unless the system property standin.adcolony.nofill is true; showing it
 * reports opened and then the reward.
 */
package com.adcolony.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.Arrays;
import java.util.List;

public class AdColony {
	static final String TAG = "AdColony";

	private static List<String> zones;
	static AdColonyRewardListener rewardListener;

	public static void configure(Activity activity, AdColonyAppOptions options, String appId, String... zoneIds) {
		zones = Arrays.asList(zoneIds);
		Log.i(TAG, "configured app " + appId + " with zones " + zones);
	}

	public static void setRewardListener(AdColonyRewardListener listener) {
		rewardListener = listener;
	}

	public static void requestInterstitial(final String zoneId, final AdColonyInterstitialListener listener, AdColonyAdOptions options) {
		if (zones == null) {
			Log.e(TAG, "requestInterstitial before configure");
			return;
		}
		post(new Runnable() {
			@Override
			public void run() {
				if (zones.contains(zoneId) && !Boolean.getBoolean("standin.adcolony.nofill")) {
					listener.onRequestFilled(new AdColonyInterstitial(zoneId, listener));
				} else {
					listener.onRequestNotFilled(new AdColonyZone());
				}
			}
		});
	}

	static void post(Runnable runnable) {
		new Handler(Looper.getMainLooper()).post(runnable);
	}
}
