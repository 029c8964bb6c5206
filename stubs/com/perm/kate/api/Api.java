/*
 * Stand-in for the Kate VK API (com.perm.kate.api.Api), which calls VK's service. It knows the one
 * stand-in account that Auth signed in, from system properties:
 *   standin.vk.id        user id (default 1000001)
 *   standin.vk.name      "first last" (default "Stand-in User")
 *   standin.vk.gender    male (default) or female
 *   standin.vk.birthday  yyyy-mm-dd (default 1990-01-31), given as VK's d.m.yyyy
 *   standin.vk.photo     photo address (default empty)
 *   standin.vk.result    fail makes the profile request throw, as a failed VK call does
 *   standin.vk.friends   the account's friends, "id:first last,..." (default none)
 * Messages and wall posts are sent at once (logged), with no answer but success.
 */
package com.perm.kate.api;

import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;

public class Api {
	private static final String TAG = "KateApi";

	private final String access_token;

	public Api(String access_token, String api_id) {
		this.access_token = access_token;
	}

	public ArrayList<User> getProfiles(Collection<Long> uids, Collection<String> domains, String fields, String name_case, String captcha_key, String captcha_sid) throws IOException {
		if (System.getProperty("standin.vk.result", "ok").equals("fail") || access_token == null) {
			throw new IOException("VK request failed");
		}
		ArrayList<User> users = new ArrayList<User>();
		String id = System.getProperty("standin.vk.id", "1000001");
		for (Long uid : uids) {
			if (String.valueOf(uid).equals(id)) {
				String[] name = System.getProperty("standin.vk.name", "Stand-in User").split(" ", 2);
				String[] date = System.getProperty("standin.vk.birthday", "1990-01-31").split("-");
				User user = new User();
				user.first_name = name[0];
				user.last_name = name.length > 1 ? name[1] : "";
				user.sex = System.getProperty("standin.vk.gender", "male").equals("female") ? 1 : 2;
				user.birthdate = date.length == 3 ? Integer.parseInt(date[2]) + "." + Integer.parseInt(date[1]) + "." + date[0] : date[0];
				user.photo_medium_rec = System.getProperty("standin.vk.photo", "");
				users.add(user);
			}
		}
		return users;
	}

	public ArrayList<User> getFriends(Long user_id, String fields, Integer lid, String captcha_key, String captcha_sid) throws IOException {
		if (access_token == null) {
			throw new IOException("VK request failed");
		}
		ArrayList<User> friends = new ArrayList<User>();
		for (String friend : System.getProperty("standin.vk.friends", "").split(",")) {
			String[] idName = friend.split(":", 2);
			if (idName.length == 2) {
				String[] name = idName[1].trim().split(" ", 2);
				User user = new User();
				user.uid = Long.parseLong(idName[0].trim());
				user.first_name = name[0];
				user.last_name = name.length > 1 ? name[1] : "";
				user.photo_medium_rec = "";
				friends.add(user);
			}
		}
		return friends;
	}

	public void sendMessage(Long uid, long chat_id, String message, String title, String type, Collection<String> attachments, ArrayList<Long> forward_messages, String lat, String lon, String captcha_key, String captcha_sid) {
		Log.i(TAG, "message to " + uid + ": " + title + ": " + message);
	}

	public void createWallPost(long owner_id, String text, Collection<String> attachments, String export, boolean only_friends, boolean from_group, boolean signed, String lat, String lon, Long publish_date, String captcha_key, String captcha_sid) {
		Log.i(TAG, "wall post on " + owner_id + ": " + text);
	}
}
