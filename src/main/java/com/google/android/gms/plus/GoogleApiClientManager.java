package com.google.android.gms.plus;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.model.people.Person;
import com.priterio.pyxis.LogUtil;
import com.priterio.pyxis.platformlib.PAPlatformLib;
import com.priterio.pyxis.platformlib.data.PAGoogleUserData;
import com.priterio.pyxis.platformlib.manager.ManagerForGP;

/**
 * The SDK's Google+ sign-in: connects a GoogleApiClient for the SDK's activity and hands the
 * signed-in profile with its access token to ManagerForGP, or null when the sign-in fails.
 */
public class GoogleApiClientManager implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

	private static GoogleApiClientManager instance = new GoogleApiClientManager();

	private GoogleApiClient client;
	private Activity activity;
	private boolean isSigningIn = false;
	private int signinRequestCode;

	public static GoogleApiClientManager getInstance() {
		return instance;
	}

	/** The client belongs to the SDK's activity; a new activity gets a new client. */
	public GoogleApiClient getClient() {
		Activity current = PAPlatformLib.getInstance().paActivity;
		if (client == null || activity != current) {
			activity = current;
			client = new GoogleApiClient.Builder(activity)
					.addApi(Plus.API)
					.addScope(Plus.SCOPE_PLUS_LOGIN)
					.addConnectionCallbacks(this)
					.addOnConnectionFailedListener(this)
					.build();
		}
		return client;
	}

	/** A sign-in that was under way when the activity stopped goes on when it starts again. */
	public void onStart() {
		if (isSigningIn && PAPlatformLib.hasInstance()) {
			getClient().connect();
		}
	}

	public void onStop() {
		if (client != null && client.isConnected()) {
			client.disconnect();
		}
	}

	/** A resolved connection problem lets the sign-in try again. */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (isSigningIn && requestCode == signinRequestCode && resultCode == Activity.RESULT_OK) {
			getClient().connect();
		}
	}

	public void executeSignin(int requestCode) {
		isSigningIn = true;
		signinRequestCode = requestCode;
		getClient().connect();
	}

	public void executeSignout() {
		if (client != null && client.isConnected()) {
			Plus.AccountApi.clearDefaultAccount(client);
			client.disconnect();
		}
	}

	/** The token is asked for off the main thread; the profile goes back on it. */
	@Override
	public void onConnected(Bundle connectionHint) {
		if (!isSigningIn) {
			return;
		}
		isSigningIn = false;
		final Person person = Plus.PeopleApi.getCurrentPerson(client);
		final String email = Plus.AccountApi.getAccountName(client);
		new Thread(new Runnable() {
			@Override
			public void run() {
				PAGoogleUserData data = null;
				try {
					data = new PAGoogleUserData();
					data.accessToken = GoogleAuthUtil.getToken(activity, email, "oauth2:https://www.googleapis.com/auth/plus.login");
					data.id = person.getId();
					data.name = person.getDisplayName();
					data.gender = String.valueOf(person.getGender());
					data.birthday = person.getBirthday();
					data.photo = person.getImage().getUrl();
					data.email = email;
				} catch (Exception e) {
					LogUtil.e("Google+ sign-in failed", e);
					data = null;
				}
				final PAGoogleUserData profile = data;
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						ManagerForGP.getInstance().onGPProfileLoaded(profile);
					}
				});
			}
		}).start();
	}

	@Override
	public void onConnectionSuspended(int cause) {
	}

	@Override
	public void onConnectionFailed(ConnectionResult result) {
		if (isSigningIn) {
			if (result.hasResolution()) {
				try {
					result.startResolutionForResult(activity, signinRequestCode);
					return;
				} catch (IntentSender.SendIntentException e) {
					LogUtil.e("Google+ sign-in failed", e);
				}
			}
			isSigningIn = false;
			ManagerForGP.getInstance().onGPProfileLoaded(null);
		}
	}
}
