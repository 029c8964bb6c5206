/*
 * Stand-in for the Facebook Android SDK 3.x (com.facebook.SessionLoginBehavior): how a sign-in is
 * made (the stand-in signs in the same way for each).
 */
package com.facebook;

public enum SessionLoginBehavior {
	SSO_WITH_FALLBACK
}
