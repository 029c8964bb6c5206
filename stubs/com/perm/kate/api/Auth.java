/*
 * Stand-in for the Kate VK API (com.perm.kate.api.Auth), whose sign-in is VK's OAuth page. The
 * stand-in's authorization answers at once: getUrl gives the redirect that VK would end on, for the
 * stand-in account or for a refusal, chosen by system properties:
 *   standin.vk.result  ok (default), cancel (the redirect carries error=access_denied) or fail (the
 *                      sign-in succeeds, and the profile request then fails: see Api)
 *   standin.vk.id      the account's user id (default 1000001)
 */
package com.perm.kate.api;

import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Auth {
	public static String redirect_url = "https://oauth.vk.com/blank.html";

	public static String getSettings() {
		return "notify,friends,photos,wall,messages,offline";
	}

	public static String getUrl(String api_id, String settings) {
		if (System.getProperty("standin.vk.result", "ok").equals("cancel")) {
			return redirect_url + "#error=access_denied&error_reason=user_denied&error_description=User%20denied%20your%20request";
		}
		return redirect_url + "#access_token=" + UUID.randomUUID().toString().replace("-", "")
				+ "&expires_in=0&user_id=" + System.getProperty("standin.vk.id", "1000001");
	}

	/** Returns {access_token, user_id} from the redirect URL. */
	public static String[] parseRedirectUrl(String url) throws Exception {
		String token = find(url, "access_token");
		String userId = find(url, "user_id");
		if (token == null || userId == null) {
			throw new Exception("Failed to parse redirect url " + url);
		}
		return new String[] { token, userId };
	}

	private static String find(String url, String key) {
		Matcher m = Pattern.compile("[#&]" + key + "=([^&]*)").matcher(url);
		return m.find() ? m.group(1) : null;
	}
}
