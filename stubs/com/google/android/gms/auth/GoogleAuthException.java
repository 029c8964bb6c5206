/*
 * Stand-in for Google Play services (com.google.android.gms.auth.GoogleAuthException): a token
 * request that Google's sign-in refused.
 */
package com.google.android.gms.auth;

public class GoogleAuthException extends Exception {
	public GoogleAuthException(String message) {
		super(message);
	}
}
