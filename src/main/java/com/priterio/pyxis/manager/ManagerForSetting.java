/*
 * Sends per-user setting requests to the server as form-encoded parameter strings. Each method
 * first asks ValiedCheckUtil whether a request may be made for the caller's handler. If so, it
 * wraps that handler in a PAHttpHandler tagged with a call label, builds the parameters, logs the
 * URL with them and sends. getMySetting goes through the shared HttpRequestManager with a request
 * code and a cache flag, while the setters post directly through a new HttpConnection. No state is
 * kept between calls.
 */
package com.priterio.pyxis.manager;

import com.priterio.pyxis.EncodeUtil;
import com.priterio.pyxis.LogUtil;
import com.priterio.pyxis.PAHttpHandler;
import com.priterio.pyxis.PAResposeHandler;
import com.priterio.pyxis.ValiedCheckUtil;
import com.priterio.pyxis.http.HttpConnection;
import com.priterio.pyxis.http.HttpRequestManager;

public class ManagerForSetting {
	/**
	 * getMySetting
	 * 
	 * @param responseHandler
	 * @param useCache
	 * @param appuserno
	 */
	public static void getMySetting(PAResposeHandler responseHandler,
			boolean useCache, String appuserno) {
		// When the check fails nothing is sent, and nothing in this method calls the handler back.
		if (ValiedCheckUtil.CanRequestDataToServer(responseHandler)) {
			// The label is passed with the caller's handler so the wrapper can tell which call a
			// response belongs to.
			PAHttpHandler paResposeHandler = new PAHttpHandler(responseHandler,
					"ManagerForSetting:getMySetting");

			StringBuffer params = new StringBuffer();
			// With a single parameter there is no "&" separator, so the string is just
			// "appuserno=" followed by the encoded value.
			params.append("appuserno").append("=")
					.append(EncodeUtil.httpEncode(appuserno));
			LogUtil.i("ManagerForSetting:getMySetting:url:"
					+ ConstsUrls.GET_MY_SETTING + "?" + params);
			// 102 is the request code given to the shared manager, and useCache lets the manager
			// decide whether a cached response may answer instead of a fresh request.
			HttpRequestManager.getInstance().load(102,
					ConstsUrls.GET_MY_SETTING, params.toString(), useCache,
					paResposeHandler);
		}
	}

	public static void SettingFriendRequest(PAResposeHandler responseHandler,
			String appuserno, String friendrequest) {
		if (ValiedCheckUtil.CanRequestDataToServer(responseHandler)) {
			PAHttpHandler paResposeHandler = new PAHttpHandler(responseHandler,
					"ManagerForSetting:SettingFriendRequest");

			StringBuffer params = new StringBuffer();
			// Every pair ends with "&", so appuserno "7" and friendrequest "1" give
			// "appuserno=7&friendrequest=1&", provided httpEncode leaves digits unchanged.
			params.append("appuserno").append("=")
					.append(EncodeUtil.httpEncode(appuserno)).append("&");
			params.append("friendrequest").append("=")
					.append(EncodeUtil.httpEncode(friendrequest)).append("&");
			LogUtil.i("ManagerForSetting:SettingFriendRequest:url:"
					+ ConstsUrls.SETTING_FRIEND_REQUEST_SET + "?" + params);

			// Unlike getMySetting, this posts directly, with no request code and no cache.
			new HttpConnection(paResposeHandler).post(
					ConstsUrls.SETTING_FRIEND_REQUEST_SET, params.toString());
		}
	}

	public static void SettingAutoSyncFriend(PAResposeHandler responseHandler,
			String appuserno, String autosync) {
		if (ValiedCheckUtil.CanRequestDataToServer(responseHandler)) {
			PAHttpHandler paResposeHandler = new PAHttpHandler(responseHandler,
					"ManagerForSetting:SettingAutoSyncFriend");

			StringBuffer params = new StringBuffer();
			// Builds the same two-pair layout as the friend-request setter, with autosync as the
			// second key.
			params.append("appuserno").append("=")
					.append(EncodeUtil.httpEncode(appuserno)).append("&");
			params.append("autosync").append("=")
					.append(EncodeUtil.httpEncode(autosync)).append("&");
			LogUtil.i("ManagerForSetting:SettingAutoSyncFriend:url:"
					+ ConstsUrls.SETTING_AUTO_SYNC_SET + "?" + params);

			new HttpConnection(paResposeHandler).post(
					ConstsUrls.SETTING_AUTO_SYNC_SET, params.toString());
		}
	}

	public static void SettingChallengeRequest(
			PAResposeHandler responseHandler, String appuserno,
			String challengereceive) {
		if (ValiedCheckUtil.CanRequestDataToServer(responseHandler)) {
			PAHttpHandler paResposeHandler = new PAHttpHandler(responseHandler,
					"ManagerForSetting:SettingChallengeRequest");

			StringBuffer params = new StringBuffer();
			// The second key is challengereceive, even though the method name speaks of a
			// challenge request.
			params.append("appuserno").append("=")
					.append(EncodeUtil.httpEncode(appuserno)).append("&");
			params.append("challengereceive").append("=")
					.append(EncodeUtil.httpEncode(challengereceive)).append("&");
			LogUtil.i("ManagerForSetting:SettingChallengeRequest:url:"
					+ ConstsUrls.SETTING_CHALLENGE_REQUEST_SET + "?" + params);

			new HttpConnection(paResposeHandler).post(
					ConstsUrls.SETTING_CHALLENGE_REQUEST_SET, params.toString());
		}
	}

	public static void setLocale(PAResposeHandler responseHandler,
			String appuserno, String locale) {
		if (ValiedCheckUtil.CanRequestDataToServer(responseHandler)) {
			PAHttpHandler paResposeHandler = new PAHttpHandler(responseHandler,
					"ManagerForSetting:SetLocale");

			StringBuffer params = new StringBuffer();
			// The second key is locale, and the body keeps the same trailing "&".
			params.append("appuserno").append("=")
					.append(EncodeUtil.httpEncode(appuserno)).append("&");
			params.append("locale").append("=")
					.append(EncodeUtil.httpEncode(locale)).append("&");
			LogUtil.i("ManagerForSetting:SetLocale:url:"
					+ ConstsUrls.SET_LOCALE + "?" + params);

			// The log label here is "SetLocale" with a capital S, not the method name.
			new HttpConnection(paResposeHandler).post(ConstsUrls.SET_LOCALE,
					params.toString());
		}
	}

}
