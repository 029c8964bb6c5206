/*
 * Stand-in for the Facebook Android SDK 3.x (com.facebook.SessionDefaultAudience): who sees what
 * the app posts.
 */
package com.facebook;

public enum SessionDefaultAudience {
	FRIENDS
}
