package com.priterio.pyxis.platformlib.data;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Google+ profile and token of the signed-in account, filled by GoogleApiClientManager.
 */
public class PAGoogleUserData {

	public String id = "";
	public String accessToken = "";
	public String name = "";
	/** "0" male, "1" female, "2" other, as the Facebook profile gives them. */
	public String gender = "";
	public String birthday = "";
	public String photo = "";
	public String email = "";

	/**
	 * The profile in the shape of the Facebook one: id, accesstoken, name, gender, birthday, photo,
	 * email.
	 */
	public JSONObject toJSON() {
		JSONObject json = new JSONObject();
		try {
			json.put("id", id);
			json.put("accesstoken", accessToken);
			json.put("name", name);
			json.put("gender", gender);
			json.put("birthday", birthday);
			json.put("photo", photo);
			json.put("email", email);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}
}
