/*
 * Stand-in for the Facebook Audience Network SDK's AdSettings, which is not rebuilt here: it keeps
 * the test devices an app registers.
 */
package com.facebook.ads;

import android.util.Log;

import java.util.HashSet;
import java.util.Set;

public class AdSettings {
	private static final Set<String> testDevices = new HashSet<String>();

	public static void addTestDevice(String deviceIdHash) {
		testDevices.add(deviceIdHash);
		Log.i("AudienceNetwork", "test devices " + testDevices);
	}
}
