package com.priterio.pyxis.platformlib.data;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The VK account signed in through the VK login dialog. The token and the user id are saved in
 * preferences; the profile (name, sex, birthday, photo) is loaded again at each login.
 */
public class PAVKUserInfoData {

	private static final String PREFERENCE_NAME = "pyxis_vk_account";
	private static final String ACCESS_TOKEN = "access_token";
	private static final String USER_ID = "user_id";

	/** null while no one is signed in to VK. */
	private String vk_access_token = null;
	private long vk_user_id = 0;
	private String firstname = "";
	private String lastname = "";
	/** 0 male, 1 female, 2 not given, as the Facebook profile gives them. */
	private int sex = 2;
	/** yyyy-mm-dd, or as VK gives it when the year is hidden. */
	private String birthday = "";
	private String photo = "";

	public void save(Context context) {
		SharedPreferences.Editor editor = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE).edit();
		editor.putString(ACCESS_TOKEN, vk_access_token);
		editor.putLong(USER_ID, vk_user_id);
		editor.commit();
	}

	public void restore(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
		vk_access_token = prefs.getString(ACCESS_TOKEN, null);
		vk_user_id = prefs.getLong(USER_ID, 0);
	}

	/**
	 * The account in the shape of the other networks' profiles: id, accesstoken, name, gender,
	 * birthday, photo.
	 */
	public JSONObject toJSON() {
		JSONObject json = new JSONObject();
		try {
			json.put("id", String.valueOf(vk_user_id));
			json.put("accesstoken", vk_access_token);
			json.put("name", (firstname + " " + lastname).trim());
			json.put("gender", String.valueOf(sex));
			json.put("birthday", birthday);
			json.put("photo", photo);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	public String getVk_access_token() {
		return vk_access_token;
	}

	public void setVk_access_token(String vk_access_token) {
		this.vk_access_token = vk_access_token;
	}

	public long getVk_user_id() {
		return vk_user_id;
	}

	public void setVk_user_id(long vk_user_id) {
		this.vk_user_id = vk_user_id;
	}

	public void setFirstname(String firstname) {
		this.firstname = firstname;
	}

	public void setLastname(String lastname) {
		this.lastname = lastname;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}
}
