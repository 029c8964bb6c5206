/*
 * Keeps the user's settings, a challenge-result push flag and a language code, as a lazily loaded
 * singleton stored as JSON under one preference key. getInstance loads it on first use,
 * parseFromJson swaps in a new one, and save writes the singleton back.
 */
package com.priterio.pyxis.platformlib.data3;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.priterio.pyxis.platformlib.util.PreferenceUtil;

public class SettingInfoData {
	public static final String PREFERENCE_SETTING_INFO = "PocketArenaSetting";

	private static SettingInfoData instance = null;

	private boolean resultChallengePush = true;

	private String language = "en";
	
	private SettingInfoData() {
	}

	public static SettingInfoData getInstance() {
		return (instance != null) ? instance : getNewInstance();
	}

	/**
	 * Does not persist anything; call save() afterwards to keep the parsed values.
	 */
	public static void parseFromJson(String json) {
		instance = new Gson().fromJson(json, SettingInfoData.class);
	}

	private static SettingInfoData getNewInstance() {
		SettingInfoData data = null;
		String gameInfo = PreferenceUtil.getStringPreference(PREFERENCE_SETTING_INFO);
		if (!TextUtils.isEmpty(gameInfo)) {
			data = new Gson().fromJson(gameInfo, SettingInfoData.class);
			instance = data;
		} else {
			// With nothing stored, the defaults (push on, language "en") are built and saved at
			// once, so later loads read them back.
			data = new SettingInfoData();
			instance = data;
			instance.save();
		}

		return data;
	}

	/**
	 * Serializes the static instance, not this object, so it only saves changes made through the
	 * object returned by getInstance().
	 */
	public void save() {
		PreferenceUtil.setStringPreference(PREFERENCE_SETTING_INFO, new Gson().toJson(instance));
	}

	public boolean isResultChallengePush() {
		return resultChallengePush;
	}

	public void setResultChallengePush(boolean resultChallengePush) {
		this.resultChallengePush = resultChallengePush;
	}

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}
}
