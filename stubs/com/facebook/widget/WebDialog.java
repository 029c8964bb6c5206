/*
 * Stand-in for the Facebook Android SDK 3.x (com.facebook.widget.WebDialog), whose dialogs are
 * Facebook's web pages. Shown, an app request or a feed post is sent at once for the session's
 * account and reported to the listener on the main thread: {"request", "to[0]"} or {"post_id"}.
 * Without an open session it reports a FacebookException.
 */
package com.facebook.widget;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.facebook.FacebookException;
import com.facebook.Session;

/**
 * Builders fix the action, session and parameters, and show posts one result per call, numbered
 * from a counter shared by every dialog in the process.
 */
public class WebDialog {
	private static int sent;

	private final String action;
	private final Session session;
	private final Bundle parameters;
	private OnCompleteListener listener;

	private WebDialog(String action, Session session, Bundle parameters, OnCompleteListener listener) {
		this.action = action;
		this.session = session;
		this.parameters = parameters;
		this.listener = listener;
	}

	public void setOnCompleteListener(OnCompleteListener listener) {
		this.listener = listener;
	}

	public void show() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (session == null || !session.isOpened()) {
					complete(null, new FacebookException("Attempted to use a session that was not open."));
					return;
				}
				Bundle values = new Bundle();
				String id = String.valueOf(++sent);
				if (action.equals("apprequests")) {
					values.putString("request", id);
					values.putString("to[0]", parameters.getString("to"));
				} else {
					values.putString("post_id", System.getProperty("standin.facebook.id", "100000000000001") + "_" + id);
				}
				Log.i("WebDialog", action + " sent: " + parameters + " -> " + values);
				complete(values, null);
			}
		});
	}

	private void complete(Bundle values, FacebookException error) {
		if (listener != null) {
			listener.onComplete(values, error);
		}
	}

	/**
	 * Does nothing in this stub, where show opens no dialog; the SDK's dismiss closes the dialog
	 * on screen.
	 */
	public void dismiss() {
	}

	public interface OnCompleteListener {
		void onComplete(Bundle values, FacebookException error);
	}

	public static class RequestsDialogBuilder {
		private final Session session;
		private final Bundle parameters;

		public RequestsDialogBuilder(Context context, Session session, Bundle parameters) {
			this.session = session;
			this.parameters = parameters;
		}

		public WebDialog build() {
			return new WebDialog("apprequests", session, parameters, null);
		}
	}

	public static class FeedDialogBuilder {
		private final Session session;
		private final Bundle parameters;
		private OnCompleteListener listener;

		public FeedDialogBuilder(Context context, Session session, Bundle parameters) {
			this.session = session;
			this.parameters = parameters;
		}

		public FeedDialogBuilder setOnCompleteListener(OnCompleteListener listener) {
			this.listener = listener;
			return this;
		}

		public WebDialog build() {
			return new WebDialog("feed", session, parameters, listener);
		}
	}
}
