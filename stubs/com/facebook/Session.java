/*
 * Stand-in for the Facebook Android SDK 3.x (com.facebook.Session), which signs in through
 * Facebook's service. A sign-in here completes on the main thread for a stand-in account, with no
 * login screen; the system properties choose how it ends:
 *   standin.facebook.result   ok (default), cancel or fail
 *   standin.facebook.publish  grant (default) or deny: the answer to a publish permission request
 *   standin.facebook.id       the account's id (the Graph "me" request reads the rest, see Request)
 * State changes go to the callbacks of the live UiLifecycleHelpers, as the SDK's do.
 */
package com.facebook;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class Session {
	private static Session activeSession;
	static final List<StatusCallback> callbacks = new ArrayList<StatusCallback>();

	private final String applicationId;
	private SessionState state = SessionState.CREATED;
	private final List<String> permissions = new ArrayList<String>();
	private String accessToken;
	String userId;

	private Session(String applicationId) {
		this.applicationId = applicationId;
	}

	public static Session getActiveSession() {
		return activeSession;
	}

	public static void setActiveSession(Session session) {
		activeSession = session;
	}

	public boolean isOpened() {
		return state.isOpened();
	}

	public List<String> getPermissions() {
		return new ArrayList<String>(permissions);
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void openForRead(final OpenRequest request) {
		if (state != SessionState.CREATED) {
			throw new UnsupportedOperationException("Session: an attempt was made to open a session that has a state of " + state);
		}
		post(new Runnable() {
			@Override
			public void run() {
				String result = System.getProperty("standin.facebook.result", "ok");
				if (result.equals("cancel")) {
					change(SessionState.CLOSED_LOGIN_FAILED, new FacebookOperationCanceledException("Log in attempt was canceled."));
				} else if (!result.equals("ok")) {
					change(SessionState.CLOSED_LOGIN_FAILED, new FacebookException("Log in attempt failed."));
				} else {
					userId = System.getProperty("standin.facebook.id", "100000000000001");
					permissions.addAll(request.permissions);
					accessToken = newToken();
					change(SessionState.OPENED, null);
				}
			}
		});
	}

	public void requestNewPublishPermissions(final NewPermissionsRequest request) {
		if (!isOpened()) {
			throw new UnsupportedOperationException("Session: an attempt was made to request new permissions for a session that is not open.");
		}
		post(new Runnable() {
			@Override
			public void run() {
				// A denied permission still updates the token, without the permission, as a declined
				// permission does.
				if (System.getProperty("standin.facebook.publish", "grant").equals("grant")) {
					for (String permission : request.permissions) {
						if (!permissions.contains(permission)) {
							permissions.add(permission);
						}
					}
				}
				accessToken = newToken();
				change(SessionState.OPENED_TOKEN_UPDATED, null);
			}
		});
	}

	public void closeAndClearTokenInformation() {
		accessToken = null;
		permissions.clear();
		change(SessionState.CLOSED, null);
	}

	private String newToken() {
		return "standin-fb-" + applicationId + "-" + UUID.randomUUID().toString().replace("-", "");
	}

	private void change(SessionState newState, Exception exception) {
		state = newState;
		for (StatusCallback callback : new ArrayList<StatusCallback>(callbacks)) {
			callback.call(this, newState, exception);
		}
	}

	static void post(Runnable runnable) {
		new Handler(Looper.getMainLooper()).post(runnable);
	}

	public interface StatusCallback {
		void call(Session session, SessionState state, Exception exception);
	}

	public static class Builder {
		private String applicationId;

		public Builder(Context context) {
		}

		public Builder setApplicationId(String applicationId) {
			this.applicationId = applicationId;
			return this;
		}

		public Session build() {
			return new Session(applicationId);
		}
	}

	public static class OpenRequest {
		private List<String> permissions = new ArrayList<String>();

		public OpenRequest(Activity activity) {
		}

		public OpenRequest setDefaultAudience(SessionDefaultAudience audience) {
			return this;
		}

		public OpenRequest setPermissions(List<String> permissions) {
			this.permissions = permissions;
			return this;
		}

		public OpenRequest setLoginBehavior(SessionLoginBehavior behavior) {
			return this;
		}
	}

	public static class NewPermissionsRequest {
		private final List<String> permissions;

		public NewPermissionsRequest(Activity activity, List<String> permissions) {
			this.permissions = permissions;
		}

		public NewPermissionsRequest setRequestCode(int requestCode) {
			return this;
		}
	}
}
