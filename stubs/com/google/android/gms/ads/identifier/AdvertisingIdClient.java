/*
 * Stand-in for Google Play services' advertising id client, which is not rebuilt here. Like the
 * real one it answers only when the Play services app is installed; the id is a random one kept
 * for the process, and the setting standin.admob.limitAdTracking ("true"/"false", default false)
 * is the user's choice about ad tracking.
 */
package com.google.android.gms.ads.identifier;

import android.content.Context;
import android.content.pm.PackageManager;

import java.io.IOException;
import java.util.UUID;

public class AdvertisingIdClient {
	private static final String ID = UUID.randomUUID().toString();

	public static Info getAdvertisingIdInfo(Context context) throws IOException {
		try {
			context.getPackageManager().getPackageInfo("com.google.android.gms", 0);
		} catch (PackageManager.NameNotFoundException e) {
			throw new IOException("Google Play services are not installed");
		}
		return new Info(ID, Boolean.getBoolean("standin.admob.limitAdTracking"));
	}

	public static final class Info {
		private final String id;
		private final boolean limitAdTracking;

		Info(String id, boolean limitAdTracking) {
			this.id = id;
			this.limitAdTracking = limitAdTracking;
		}

		public String getId() {
			return id;
		}

		public boolean isLimitAdTrackingEnabled() {
			return limitAdTracking;
		}
	}
}
