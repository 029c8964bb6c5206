/*
 * Passes GCM's registration and receive intents straight to GCMBaseIntentService.onHandleIntent. A
 * subclass records, in order, which callback each intent reaches. The test checks the registration
 * id that GCMRegistrar stores after registering and after unregistering. The final entry shows
 * that unregistering reports the stored id, not the intent's extra.
 */
package com.priterio.pyxis.platformlib.gcm;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Intents GCM delivers to the app reach the service's callbacks as GCM means them.
 */
@RunWith(RobolectricTestRunner.class)
public class GCMBaseIntentServiceTest {

	/**
	 * Each callback appends one string, so the list's toString shows both the order and the
	 * arguments.
	 */
	public static class Service extends GCMBaseIntentService {
		final ArrayList<String> calls = new ArrayList<String>();

		public Service() {
			super("sender");
		}

		@Override
		protected void onMessage(Context context, Intent intent) {
			calls.add("message " + intent.getStringExtra("type"));
		}

		@Override
		protected void onDeletedMessages(Context context, int total) {
			calls.add("deleted " + total);
		}

		@Override
		protected void onError(Context context, String errorId) {
			calls.add("error " + errorId);
		}

		@Override
		protected void onRegistered(Context context, String registrationId) {
			calls.add("registered " + registrationId);
		}

		@Override
		protected void onUnregistered(Context context, String registrationId) {
			calls.add("unregistered " + registrationId);
		}
	}

	/**
	 * Extras come as name, value pairs: gcm(a, "k", "v") builds an intent for action a with k set
	 * to v.
	 */
	private static Intent gcm(String action, String... extras) {
		Intent intent = new Intent(action);
		for (int i = 0; i < extras.length; i += 2) {
			intent.putExtra(extras[i], extras[i + 1]);
		}
		return intent;
	}

	@Test
	public void routesRegistrationMessagesDeletionsAndErrors() {
		Context context = RuntimeEnvironment.getApplication();
		// create() runs the service's onCreate; onHandleIntent is then called directly, so no
		// intent queue is involved.
		Service service = Robolectric.buildService(Service.class).create().get();
		String registration = "com.google.android.c2dm.intent.REGISTRATION";
		String receive = "com.google.android.c2dm.intent.RECEIVE";

		service.onHandleIntent(gcm(registration, "registration_id", "reg-1"));
		assertEquals("reg-1", GCMRegistrar.getRegistrationId(context));
		service.onHandleIntent(gcm(receive, "type", "notice"));
		// message_type deleted_messages routes this receive intent to onDeletedMessages rather
		// than onMessage, with total_deleted read as the int 4.
		service.onHandleIntent(gcm(receive, "message_type", "deleted_messages", "total_deleted", "4"));
		service.onHandleIntent(gcm(registration, "error", "INVALID_SENDER"));
		// The extra holds a package name, yet the callback gets reg-1: the stored id is passed and
		// then cleared to the empty string.
		service.onHandleIntent(gcm(registration, "unregistered", "com.telrilin.roadsmash"));
		assertEquals("", GCMRegistrar.getRegistrationId(context));

		assertEquals("[registered reg-1, message notice, deleted 4, error INVALID_SENDER, unregistered reg-1]",
				service.calls.toString());
	}
}
