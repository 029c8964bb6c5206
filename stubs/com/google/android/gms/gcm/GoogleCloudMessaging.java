/*
 * Stand-in for Google Play services' GCM client (com.google.android.gms.gcm.GoogleCloudMessaging),
 * which needs Google's push service. A push is an intent with the RECEIVE action that a run
 * delivers to the app's receiver; its type is read from it as GCM gives it. System properties:
 *   standin.gcm.regid   the registration id to hand out (default: one made from the package and the
 *                       sender ids, the same on every call)
 *   standin.gcm.result  fail makes register throw IOException("SERVICE_NOT_AVAILABLE")
 */
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.io.IOException;

public class GoogleCloudMessaging {
	public static final String MESSAGE_TYPE_MESSAGE = "gcm";
	public static final String MESSAGE_TYPE_DELETED = "deleted_messages";
	public static final String MESSAGE_TYPE_SEND_ERROR = "send_error";

	private final Context context;

	private GoogleCloudMessaging(Context context) {
		this.context = context;
	}

	public static GoogleCloudMessaging getInstance(Context context) {
		return new GoogleCloudMessaging(context.getApplicationContext());
	}

	public String register(String... senderIds) throws IOException {
		if (System.getProperty("standin.gcm.result", "ok").equals("fail")) {
			throw new IOException("SERVICE_NOT_AVAILABLE");
		}
		String senders = TextUtils.join(",", senderIds);
		return System.getProperty("standin.gcm.regid",
				"standin-" + Integer.toHexString((context.getPackageName() + "/" + senders).hashCode()));
	}

	/** Google's service forgets the app's registration; the stand-in keeps none to forget. */
	public void unregister() throws IOException {
	}

	/** The type of a push: null for an intent that is not one, else its "message_type" or a message. */
	public String getMessageType(Intent intent) {
		if (!"com.google.android.c2dm.intent.RECEIVE".equals(intent.getAction())) {
			return null;
		}
		String type = intent.getStringExtra("message_type");
		return type != null ? type : MESSAGE_TYPE_MESSAGE;
	}
}
