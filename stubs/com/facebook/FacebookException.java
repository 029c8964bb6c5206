/*
 * Stand-in for the Facebook Android SDK 3.x (com.facebook.FacebookException), which needs
 * Facebook's service. An error of a sign-in, a Graph request or a dialog.
 */
package com.facebook;

public class FacebookException extends RuntimeException {
	public FacebookException(String message) {
		super(message);
	}
}
