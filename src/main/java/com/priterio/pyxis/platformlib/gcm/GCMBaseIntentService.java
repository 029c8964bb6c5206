/*
 * Handles every intent one at a time on the IntentService worker thread, choosing a path by its
 * action. GCM's own REGISTRATION and RECEIVE intents go straight to the subclass callbacks. The
 * app's own REGISTER and UNREGISTER requests are carried out through Play services'
 * GoogleCloudMessaging, and the outcome is written back into the same intent as extras, so
 * handleRegistration treats it like a GCM reply. The registration id and the retry delay live in
 * GCMRegistrar's preferences, which this service and the retry alarm share.
 */
package com.priterio.pyxis.platformlib.gcm;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.priterio.pyxis.LogUtil;

import java.io.IOException;

/**
 * Service that takes the intents GCM delivers to the app and calls the subclass: a REGISTRATION
 * intent gives onRegistered, onUnregistered or an error, a RECEIVE intent gives onMessage, or
 * onDeletedMessages when the server dropped pending messages. GCMRegistrar's REGISTER and UNREGISTER
 * requests are answered here, off the main thread, by Play services' GCM client, as a REGISTRATION intent. A registration that failed only
 * because GCM was not reachable is tried again later, waiting twice as long each time.
 */
public abstract class GCMBaseIntentService extends IntentService {

	static final String INTENT_FROM_GCM_REGISTRATION_CALLBACK = "com.google.android.c2dm.intent.REGISTRATION";
	static final String INTENT_FROM_GCM_MESSAGE = "com.google.android.c2dm.intent.RECEIVE";
	private static final String INTENT_FROM_GCM_LIBRARY_RETRY = "com.priterio.pyxis.gcm.intent.RETRY";

	static final String EXTRA_REGISTRATION_ID = "registration_id";
	static final String EXTRA_UNREGISTERED = "unregistered";
	static final String EXTRA_ERROR = "error";
	static final String EXTRA_SPECIAL_MESSAGE = "message_type";
	static final String VALUE_DELETED_MESSAGES = "deleted_messages";
	static final String EXTRA_TOTAL_DELETED = "total_deleted";
	static final String ERROR_SERVICE_NOT_AVAILABLE = "SERVICE_NOT_AVAILABLE";

	/**
	 * Kept because a retry intent carries no sender extra, so the RETRY branch registers again for
	 * the senders given here.
	 */
	private final String[] mSenderIds;

	protected GCMBaseIntentService(String... senderIds) {
		super("GCMIntentService");
		mSenderIds = senderIds;
	}

	protected abstract void onMessage(Context context, Intent intent);

	protected void onDeletedMessages(Context context, int total) {
	}

	protected abstract void onError(Context context, String errorId);

	/**
	 * Called when GCM could not be reached; returning true registers again later.
	 */
	protected boolean onRecoverableError(Context context, String errorId) {
		// With this default, every SERVICE_NOT_AVAILABLE error schedules a retry; a subclass
		// returns false to stop retrying.
		return true;
	}

	protected abstract void onRegistered(Context context, String registrationId);

	protected abstract void onUnregistered(Context context, String registrationId);

	@Override
	protected void onHandleIntent(Intent intent) {
		Context context = getApplicationContext();
		String action = intent.getAction();
		if (INTENT_FROM_GCM_REGISTRATION_CALLBACK.equals(action)) {
			handleRegistration(context, intent);
		} else if (INTENT_FROM_GCM_MESSAGE.equals(action)) {
			if (VALUE_DELETED_MESSAGES.equals(intent.getStringExtra(EXTRA_SPECIAL_MESSAGE))) {
				// The count arrives as a string extra; if it is null or not a number, it is logged
				// and onDeletedMessages is not called.
				String total = intent.getStringExtra(EXTRA_TOTAL_DELETED);
				try {
					onDeletedMessages(context, Integer.parseInt(total));
				} catch (NumberFormatException e) {
					LogUtil.i("GCM: total deleted is not a number: " + total);
				}
			} else {
				onMessage(context, intent);
			}
		} else if (INTENT_FROM_GCM_LIBRARY_RETRY.equals(action)) {
			GCMRegistrar.internalRegister(context, mSenderIds);
		} else if (GCMRegistrar.INTENT_TO_GCM_REGISTRATION.equals(action)) {
			try {
				// Either the new id or the IOException message is put on the incoming intent. If
				// that message is null, no extra is set, so handleRegistration calls none of the
				// callbacks.
				intent.putExtra(EXTRA_REGISTRATION_ID, GoogleCloudMessaging.getInstance(context).register(intent.getStringExtra("sender")));
			} catch (IOException e) {
				intent.putExtra(EXTRA_ERROR, e.getMessage());
			}
			handleRegistration(context, intent);
		} else if (GCMRegistrar.INTENT_TO_GCM_UNREGISTRATION.equals(action)) {
			try {
				GoogleCloudMessaging.getInstance(context).unregister();
				// The package name only marks success: handleRegistration checks this extra for
				// non-null and hands onUnregistered the id stored before clearing.
				intent.putExtra(EXTRA_UNREGISTERED, context.getPackageName());
				handleRegistration(context, intent);
			} catch (IOException e) {
				onError(context, e.getMessage());
			}
		}
	}

	private void handleRegistration(Context context, Intent intent) {
		String registrationId = intent.getStringExtra(EXTRA_REGISTRATION_ID);
		String error = intent.getStringExtra(EXTRA_ERROR);
		String unregistered = intent.getStringExtra(EXTRA_UNREGISTERED);

		// A registration id wins over an unregistered mark, which wins over an error, so an intent
		// carrying several is handled once.
		if (registrationId != null) {
			// A success resets the delay, so a later failure starts again at 3000 ms rather than
			// at a grown value.
			GCMRegistrar.setBackoff(context, GCMRegistrar.DEFAULT_BACKOFF_MS);
			GCMRegistrar.setRegistrationId(context, registrationId);
			onRegistered(context, registrationId);
		} else if (unregistered != null) {
			String oldRegistrationId = GCMRegistrar.clearRegistrationId(context);
			onUnregistered(context, oldRegistrationId);
		} else if (ERROR_SERVICE_NOT_AVAILABLE.equals(error)) {
			if (onRecoverableError(context, error)) {
				int backoff = GCMRegistrar.getBackoff(context);
				Intent retry = new Intent(INTENT_FROM_GCM_LIBRARY_RETRY);
				// Targets the running subclass, so the alarm's intent comes back here and reaches
				// the RETRY branch.
				retry.setClass(context, getClass());
				AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
				// ELAPSED_REALTIME does not wake the device; a retry that falls due during sleep
				// fires at the next wake. The request code and the intent are the same each time,
				// so a new alarm replaces any one still pending.
				am.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + backoff,
						PendingIntent.getService(context, 0, retry, PendingIntent.FLAG_IMMUTABLE));
				// Doubled after scheduling, so the alarm uses the old value: retries wait 3000,
				// then 6000, then 12000 ms, and so on.
				GCMRegistrar.setBackoff(context, backoff * 2);
			}
		} else if (error != null) {
			onError(context, error);
		}
	}
}
