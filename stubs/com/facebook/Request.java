/*
 * Stand-in for the Facebook Android SDK 3.x (com.facebook.Request): the Graph "me" request, answered
 * on the main thread for the account the session signed in, from system properties:
 *   standin.facebook.name      (default "Stand-in User")
 *   standin.facebook.email     (default "standin.user@example.com"), given with the "email" permission
 *   standin.facebook.gender    (default "male")
 *   standin.facebook.birthday  yyyy-mm-dd (default 1990-01-31), given as MM/DD/YYYY with the
 *                              "user_birthday" permission
 *   standin.facebook.friends   the account's friends, "id:name,..." (default none), for the
 *                              "my friends" request
 * A "fields" parameter limits the answer to the id and the fields it names. A session that is not
 * open gets no user.
 */
package com.facebook;

import android.os.Bundle;

import com.facebook.model.GraphUser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Request {
	private final Session session;
	private final GraphUserCallback callback;
	private final GraphUserListCallback listCallback;
	private Bundle parameters = new Bundle();

	private Request(Session session, GraphUserCallback callback, GraphUserListCallback listCallback) {
		this.session = session;
		this.callback = callback;
		this.listCallback = listCallback;
	}

	public static Request newMeRequest(Session session, GraphUserCallback callback) {
		return new Request(session, callback, null);
	}

	public static Request newMyFriendsRequest(Session session, GraphUserListCallback callback) {
		return new Request(session, null, callback);
	}

	public Bundle getParameters() {
		return parameters;
	}

	public void setParameters(Bundle parameters) {
		this.parameters = parameters;
	}

	public void executeAsync() {
		Session.post(new Runnable() {
			@Override
			public void run() {
				boolean open = session != null && session.isOpened();
				if (listCallback != null) {
					listCallback.onCompleted(open ? friends() : null, new Response());
				} else {
					callback.onCompleted(open ? me() : null, new Response());
				}
			}
		});
	}

	private GraphUser me() {
		List<String> granted = session.getPermissions();
		Map<String, Object> user = new HashMap<String, Object>();
		user.put("id", session.userId);
		user.put("name", System.getProperty("standin.facebook.name", "Stand-in User"));
		user.put("gender", System.getProperty("standin.facebook.gender", "male"));
		if (granted.contains("email")) {
			user.put("email", System.getProperty("standin.facebook.email", "standin.user@example.com"));
		}
		if (granted.contains("user_birthday")) {
			String[] date = System.getProperty("standin.facebook.birthday", "1990-01-31").split("-");
			user.put("birthday", date.length == 3 ? date[1] + "/" + date[2] + "/" + date[0] : date[0]);
		}
		String fields = parameters.getString("fields");
		if (fields != null) {
			List<String> asked = Arrays.asList(fields.replace(" ", "").split(","));
			user.keySet().retainAll(asked);
			user.put("id", session.userId);
		}
		return new GraphUser(user);
	}

	private List<GraphUser> friends() {
		List<GraphUser> friends = new ArrayList<GraphUser>();
		for (String friend : System.getProperty("standin.facebook.friends", "").split(",")) {
			String[] idName = friend.split(":", 2);
			if (idName.length == 2) {
				Map<String, Object> user = new HashMap<String, Object>();
				user.put("id", idName[0].trim());
				user.put("name", idName[1].trim());
				friends.add(new GraphUser(user));
			}
		}
		return friends;
	}

	public interface GraphUserListCallback {
		void onCompleted(List<GraphUser> users, Response response);
	}

	public interface GraphUserCallback {
		void onCompleted(GraphUser user, Response response);
	}
}
