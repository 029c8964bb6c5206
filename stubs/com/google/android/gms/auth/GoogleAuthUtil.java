/*
 * Stand-in for Google Play services' token helper (com.google.android.gms.auth.GoogleAuthUtil),
 * which asks Google's service for an OAuth access token. The stand-in gives a new token for the
 * stand-in Google account (standin.google.email, see Plus) and refuses any other account.
 */
package com.google.android.gms.auth;

import android.content.Context;

import java.io.IOException;
import java.util.UUID;

public final class GoogleAuthUtil {
	private GoogleAuthUtil() {
	}

	public static String getToken(Context context, String accountName, String scope) throws IOException, GoogleAuthException {
		if (!System.getProperty("standin.google.email", "standin.user@example.com").equals(accountName)) {
			throw new GoogleAuthException("BadUsername");
		}
		return "standin-google-" + UUID.randomUUID().toString().replace("-", "");
	}
}
