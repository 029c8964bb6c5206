/*
 * Stand-in for the AdColony 2.x SDK's static API, which is not rebuilt here. Configuring makes
 * each zone "loading", then "active" when an ad is there or "off" when the setting
 * standin.adcolony.nofill is "true"; the availability listeners hear of it. A zone is a V4VC
 * (rewarded) zone when the setting standin.adcolony.v4vc is "true".
 */
package com.jirbo.adcolony;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdColony {
	static Activity activity;
	private static final Map<String, String> zoneStatus = new HashMap<String, String>();
	private static final List<AdColonyAdAvailabilityListener> availabilityListeners = new ArrayList<AdColonyAdAvailabilityListener>();
	static final List<AdColonyV4VCListener> v4vcListeners = new ArrayList<AdColonyV4VCListener>();

	public static void configure(Activity activity, String clientOptions, String appId, final String... zoneIds) {
		AdColony.activity = activity;
		Log.i("AdColony", "configured app " + appId + " (" + clientOptions + ")");
		for (String zoneId : zoneIds) {
			zoneStatus.put(zoneId, "loading");
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				boolean fill = !Boolean.parseBoolean(System.getProperty("standin.adcolony.nofill"));
				for (String zoneId : zoneIds) {
					zoneStatus.put(zoneId, fill ? "active" : "off");
					for (AdColonyAdAvailabilityListener listener : availabilityListeners) {
						listener.onAdColonyAdAvailabilityChange(fill, zoneId);
					}
				}
			}
		});
	}

	public static boolean isZoneV4VC(String zoneId) {
		return Boolean.getBoolean("standin.adcolony.v4vc");
	}

	/** "unknown" for a zone that was never configured. */
	public static String statusForZone(String zoneId) {
		String status = zoneStatus.get(zoneId);
		return status != null ? status : "unknown";
	}

	public static void addAdAvailabilityListener(AdColonyAdAvailabilityListener listener) {
		availabilityListeners.add(listener);
	}

	public static void addV4VCListener(AdColonyV4VCListener listener) {
		v4vcListeners.add(listener);
	}

	public static void pause() {
		Log.i("AdColony", "paused");
	}

	public static void resume(Activity activity) {
		AdColony.activity = activity;
	}
}
