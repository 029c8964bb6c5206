/*
 * Caches the user's account, nickname, image, account type, score, locale and country, and saves
 * each value to preferences when it is set. Each getter fills its field from preferences while the
 * field is empty, so values set in an earlier run come back lazily. The fields are static, so the
 * single object from getInstance is only a handle onto shared state. toJSON turns four of the
 * fields into a JSON object.
 */
package com.priterio.pyxis.platformlib.data;

import android.text.TextUtils;

import com.priterio.pyxis.JsonUtil;
import com.priterio.pyxis.platformlib.util.PreferenceUtil;

import org.json.JSONObject;

public class PAUserInfo {
	
	private static final String USER_ACCOUNT = "USER_ACCOUNT";
	
	private static final String USER_NICK = "USER_NICK";
	
	private static final String USER_IMG = "USER_IMG";
	
	
	private static final String USER_ACCTYPE = "USER_ACCTYPE";
	
	private static final String USER_SCORE = "USER_SCORE";
	
	private static final String LOCALE_PRE = "LOCALE";
	
	private static final String COUNTRY_PRE = "COUNTRY";
	
	private static PAUserInfo instance = null; 
	
	private static String useraccount = "";
	
	private static String userNick = "";

	private static String userImg = "";
	
	private static String accounttype = "";
	
	private static int gameScore = 0;
	
	private static String locale = "";
	
	private static String country = "";
	
	public static PAUserInfo getInstance(){
		if(instance == null){
			instance = new PAUserInfo();
		}
		return instance;
	}
	
	private PAUserInfo(){
		
	}
	
	public JSONObject toJSON(){
		// Reads the fields directly rather than through getters, so a value not yet loaded from
		// preferences appears as an empty string.
		StringBuffer sb = new StringBuffer();
		sb.append("{");
		sb.append("\"useraccount\":\"");
		sb.append(escapeJson(useraccount));
		sb.append("\",");
		sb.append("\"userNick\":\"");
		sb.append(escapeJson(userNick));
		sb.append("\",");
		sb.append("\"userImg\":\"");
		sb.append(escapeJson(userImg));
		sb.append("\",");
		sb.append("\"accounttype\":\"");
		sb.append(escapeJson(accounttype));
		sb.append("\"");
		sb.append("}");
		
		return JsonUtil.StringToJsonObject(sb.toString());
	}
	
	private static String escapeJson(String value){
		// quote wraps the text in quotes and escapes it; dropping the first and last characters
		// leaves only the escaped body, so a"b becomes a\"b. A null value becomes the text null.
		String quoted = JSONObject.quote(String.valueOf(value));
		return quoted.substring(1, quoted.length() - 1);
	}
	
	public final synchronized String getUserAccount(){
		// If the stored value is also empty, the preference is read again on every call.
		if(TextUtils.isEmpty(useraccount)){
			useraccount = PreferenceUtil.getStringPreference(USER_ACCOUNT);
		}
		return useraccount;
	}
	
	public final synchronized void setUserAccount(String usAcc){
		useraccount = usAcc;
		PreferenceUtil.setStringPreference(USER_ACCOUNT, usAcc);
	}
	
	public final String getUserNick(){
		if(TextUtils.isEmpty(userNick)){
			userNick = PreferenceUtil.getStringPreference(USER_NICK);
		}
			return userNick;
	}
	
	public final void setUserNick(String NickName){
		userNick = NickName;
		PreferenceUtil.setStringPreference(USER_NICK, userNick);
	}
	
	public final String getUserImg(){
		if(TextUtils.isEmpty(userImg)){
			userImg = PreferenceUtil.getStringPreference(USER_IMG);
		}
		return userImg;
	}
	
	public final void setUserImg(String ProfileImage){
		userImg = ProfileImage;
		PreferenceUtil.setStringPreference(USER_IMG, userImg);
	}
	
	public final String getAccounttype() {
		if(TextUtils.isEmpty(accounttype)){
			accounttype = PreferenceUtil.getStringPreference(USER_ACCTYPE);
		}
		return accounttype;
	}
	
	public final void setAccounttype(String acctype) {
		accounttype = acctype;
		PreferenceUtil.setStringPreference(USER_ACCTYPE, accounttype);
	}
	
	public final int getGameScore() {
		// Zero or a negative score counts as not loaded, so a saved score of 0 is read from
		// preferences again on each call.
		if(gameScore <= 0){
			gameScore = PreferenceUtil.getIntPreference(USER_SCORE);
		}
		return gameScore;
	}
	
	public final void setGameScore(int GameScore) {
		gameScore = GameScore;
		PreferenceUtil.setIntPreference(USER_SCORE, gameScore);
	}
	
	public final String getLocale(){
		if(TextUtils.isEmpty(locale)){
			locale = PreferenceUtil.getStringPreference(LOCALE_PRE);
		}
		// The fallback "system" is kept in memory only and is not written to preferences.
		if(TextUtils.isEmpty(locale)){
			locale = "system";
		}
		return locale;
	}
	
	public final void setLocale(String lc) {
		locale = lc;
		PreferenceUtil.setStringPreference(LOCALE_PRE, locale);
	}
	
	public final String getCountry(){
		if(TextUtils.isEmpty(country)){
			country = PreferenceUtil.getStringPreference(COUNTRY_PRE);
		}
		// Defaults to "US" when nothing is stored; as with locale, the default is not saved.
		if(TextUtils.isEmpty(country)){
			country = "US";
		}
		
		return country;
	}
	
	public final void setCountry(String ct) {
		country = ct;
		PreferenceUtil.setStringPreference(COUNTRY_PRE, country);
	}

}
