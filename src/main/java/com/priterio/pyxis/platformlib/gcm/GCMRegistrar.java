package com.priterio.pyxis.platformlib.gcm;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

/**
 * The app's side of GCM registration: asks for a registration id and keeps the id, and whether the
 * SDK's server has it, in preferences. The request goes to GCMIntentService, which gets the id from
 * Play services' GCM client and handles the answer as GCM's REGISTRATION intent.
 */
public final class GCMRegistrar {

	static final String INTENT_TO_GCM_REGISTRATION = "com.google.android.c2dm.intent.REGISTER";
	static final String INTENT_TO_GCM_UNREGISTRATION = "com.google.android.c2dm.intent.UNREGISTER";

	private static final String PREFERENCES = "pyxis_gcm";
	private static final String PROPERTY_REG_ID = "regId";
	private static final String PROPERTY_ON_SERVER = "onServer";
	private static final String PROPERTY_BACKOFF = "backoff";
	static final int DEFAULT_BACKOFF_MS = 3000;

	private GCMRegistrar() {
	}

	/**
	 * Asks GCM for a registration id of the app for the given senders.
	 */
	public static void register(Context context, String... senderIds) {
		setBackoff(context, DEFAULT_BACKOFF_MS);
		internalRegister(context, senderIds);
	}

	static void internalRegister(Context context, String... senderIds) {
		StringBuilder senders = new StringBuilder();
		for (String id : senderIds) {
			if (senders.length() > 0) {
				senders.append(',');
			}
			senders.append(id);
		}
		Intent intent = new Intent(INTENT_TO_GCM_REGISTRATION);
		// GCM's own service is not there: the app's service registers through Play services' client
		intent.setClass(context, GCMIntentService.class);
		intent.putExtra("app", PendingIntent.getBroadcast(context, 0, new Intent(), PendingIntent.FLAG_IMMUTABLE));
		intent.putExtra("sender", senders.toString());
		context.startService(intent);
	}

	public static void unregister(Context context) {
		Intent intent = new Intent(INTENT_TO_GCM_UNREGISTRATION);
		intent.setClass(context, GCMIntentService.class);
		intent.putExtra("app", PendingIntent.getBroadcast(context, 0, new Intent(), PendingIntent.FLAG_IMMUTABLE));
		context.startService(intent);
	}

	/**
	 * The stored registration id, "" when there is none.
	 */
	static String getRegistrationId(Context context) {
		return getPreferences(context).getString(PROPERTY_REG_ID, "");
	}

	static String setRegistrationId(Context context, String regId) {
		String oldRegId = getRegistrationId(context);
		getPreferences(context).edit().putString(PROPERTY_REG_ID, regId).commit();
		return oldRegId;
	}

	/**
	 * Forgets the registration id and returns the old one.
	 */
	public static String clearRegistrationId(Context context) {
		return setRegistrationId(context, "");
	}

	public static boolean isRegisteredOnServer(Context context) {
		return getPreferences(context).getBoolean(PROPERTY_ON_SERVER, false);
	}

	public static void setRegisteredOnServer(Context context, boolean flag) {
		getPreferences(context).edit().putBoolean(PROPERTY_ON_SERVER, flag).commit();
	}

	static int getBackoff(Context context) {
		return getPreferences(context).getInt(PROPERTY_BACKOFF, DEFAULT_BACKOFF_MS);
	}

	static void setBackoff(Context context, int backoff) {
		getPreferences(context).edit().putInt(PROPERTY_BACKOFF, backoff).commit();
	}

	private static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
	}
}
