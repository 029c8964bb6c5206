/*
 * Stand-in for Google Play services' API client (com.google.android.gms.common.api.GoogleApiClient),
 * which signs in through Google's service. connect() signs in the stand-in Google account at once,
 * with no account picker, and reports on the main thread; the system property
 * standin.google.result chooses the end: ok (default, onConnected), cancel (onConnectionFailed with
 * CANCELED) or fail (onConnectionFailed with SIGN_IN_FAILED). The account is read by Plus and
 * GoogleAuthUtil.
 */
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.List;

public class GoogleApiClient {
	private final List<ConnectionCallbacks> connectionCallbacks;
	private final List<OnConnectionFailedListener> failedListeners;
	private boolean connected;

	private GoogleApiClient(Builder builder) {
		connectionCallbacks = builder.connectionCallbacks;
		failedListeners = builder.failedListeners;
	}

	public void connect() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				String result = System.getProperty("standin.google.result", "ok");
				if (result.equals("ok")) {
					connected = true;
					for (ConnectionCallbacks callbacks : connectionCallbacks) {
						callbacks.onConnected(null);
					}
				} else {
					ConnectionResult failure = new ConnectionResult(result.equals("cancel") ? ConnectionResult.CANCELED : ConnectionResult.SIGN_IN_FAILED);
					for (OnConnectionFailedListener listener : failedListeners) {
						listener.onConnectionFailed(failure);
					}
				}
			}
		});
	}

	public void disconnect() {
		connected = false;
	}

	public boolean isConnected() {
		return connected;
	}

	public interface ConnectionCallbacks {
		void onConnected(Bundle connectionHint);

		void onConnectionSuspended(int cause);
	}

	public interface OnConnectionFailedListener {
		void onConnectionFailed(ConnectionResult result);
	}

	public static final class Builder {
		private final List<ConnectionCallbacks> connectionCallbacks = new ArrayList<ConnectionCallbacks>();
		private final List<OnConnectionFailedListener> failedListeners = new ArrayList<OnConnectionFailedListener>();

		public Builder(Context context) {
		}

		public Builder addApi(Api api) {
			return this;
		}

		public Builder addScope(Scope scope) {
			return this;
		}

		public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
			connectionCallbacks.add(callbacks);
			return this;
		}

		public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
			failedListeners.add(listener);
			return this;
		}

		public GoogleApiClient build() {
			return new GoogleApiClient(this);
		}
	}
}
