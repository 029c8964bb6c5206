/*
 * Stand-in for the Facebook Android SDK 3.x (com.facebook.Response): the answer to a Request, which
 * the callers take with the user and read nothing from.
 */
package com.facebook;

public class Response {
	Response() {
	}
}
