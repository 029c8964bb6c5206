/*
 * Sends sign-in or sign-up, password-reset and terms-acceptance requests. getSignup builds a long
 * form body, passes some fields through httpEncodeEncrypt and the rest through httpEncode, and
 * installs its own Android Handler to read the reply. That Handler strips any text before the
 * first '{', validates the body with ValiedCheckUtil, and unwraps a "signin" or "signup" object.
 * It reports code 1 only when returncode is "1", and code 2 for every other outcome. resetPassword
 * and checkTnc follow the PAHttpHandler path used by the settings calls.
 */
package com.priterio.pyxis.manager;

import android.os.Handler;
import android.os.Message;

import com.google.gson.JsonObject;
import com.priterio.pyxis.EncodeUtil;
import com.priterio.pyxis.JsonUtil;
import com.priterio.pyxis.LogUtil;
import com.priterio.pyxis.PAHttpHandler;
import com.priterio.pyxis.PAResposeHandler;
import com.priterio.pyxis.ValiedCheckUtil;
import com.priterio.pyxis.http.HttpConnection;

import org.json.JSONObject;

public class ManagerForSignupAndSignin {

	/**
	 * signin or signup
	 * 
	 * @param responseHandler
	 * @param deviceid
	 * @param appid
	 * @param authkey
	 * @param uniqueid
	 * @param accounttype
	 * @param accesstoken
	 * @param accesskey
	 * @param username
	 * @param usernickname
	 * @param userpwd
	 * @param gender
	 * @param birthday
	 * @param imgurl
	 * @param ostype
	 * @param osversion
	 * @param macaddr
	 * @param mcc
	 * @param mnc
	 * @param hman
	 * @param hmod
	 * @param hwid
	 * @param hhei
	 * @param country
	 * @param mode
	 * @param email
	 * @param locale
	 */
	public static void getSignup(final PAResposeHandler responseHandler,
			String deviceid, String appid, String authkey, String uniqueid,
			String accounttype, String accesstoken, String accesskey,
			String username, String usernickname, String userpwd,
			String gender, String birthday, String imgurl, String ostype,
			String osversion, String macaddr, String mcc, String mnc,
			String hman, String hmod, String hwid, String hhei, String country,
			String mode,String email, String locale) {
		if (ValiedCheckUtil.CanRequestDataToServer(responseHandler)) {
			// A Handler created with no Looper binds to the calling thread's looper, so getSignup
			// must be called from a thread that has one, such as the main thread.
			Handler receiveHandler = new Handler() {

				@Override
				public void handleMessage(Message msg) {
					// In this handler, what 2 carries the response body and what 1 carries an HTTP
					// error; any other value is ignored.
					switch (msg.what) {
					case 2:
						// receive data
						if (responseHandler != null) {

							String data = (String) msg.obj;
							// skip anything before the JSON body
							while (data.length() > 0 && !data.startsWith("{")) {
								data = data.substring(1);
							}
							LogUtil.i("ManagerForSignupAndSignin:getSignup:data="
									+ data);
							JsonObject valiedResult = ValiedCheckUtil
									.GetValiedResult(data);
							try {
								// A null result means the body failed validation, which is
								// reported as code 2 with a generated message.
								if (valiedResult == null) {
									responseHandler
											.onCompleted(
													2,
													JsonUtil.createResultJSON(2,
															"Response data is not valied"));
								} else {
									JsonObject dataJO = valiedResult;
									// "signin" is checked before "signup". If neither key is
									// present, returncode is read from the top-level object.
									if (dataJO.has("signin")) {
										dataJO = (JsonObject) dataJO
												.get("signin");
									} else if (dataJO.has("signup")) {
										dataJO = (JsonObject) dataJO
												.get("signup");
									}
									String returncode;
									// A missing returncode makes get return null, so getAsString
									// throws and the catch below reports a parser exception.
									returncode = dataJO.get("returncode")
											.getAsString();
									if (!returncode.equals("1")) {
										// Both outcomes pass the whole stripped body to the
										// callback, not the unwrapped inner object.
										responseHandler
												.onCompleted(
														2,
														new JSONObject(data));
										return;
									}
									responseHandler
											.onCompleted(
													1,
													new JSONObject(data));
								}

							} catch (Exception e) {
								// JSONObject.quote escapes the exception text, so quotes inside it
								// still yield valid JSON.
								responseHandler
										.onCompleted(
												2,
												JsonUtil.StringToJsonObject("{\"returncode\":\"2\",\"message\":"
														+ JSONObject.quote("Parser exception:" + e) + "}"));
							}
						}
						break;
					case 1:
						// error message
						if (responseHandler != null) {
							// The HTTP error detail is also wrapped with JSONObject.quote and sent
							// with code 2.
							responseHandler
									.onCompleted(
											2,
											JsonUtil.StringToJsonObject("{\"returncode\":\"2\",\"message\":"
													+ JSONObject.quote("Http error:" + msg.obj) + "}"));
						}
						break;
					default:
						break;
					}
				}
			};
			StringBuffer params = new StringBuffer();
			// Every field is appended in a fixed order and followed by "&".
			params.append("deviceid").append("=")
					.append(EncodeUtil.httpEncode(deviceid)).append("&");
			params.append("appid").append("=")
					.append(EncodeUtil.httpEncode(appid)).append("&");
			params.append("authkey").append("=")
					.append(EncodeUtil.httpEncode(authkey)).append("&");
			// uniqueid, username, userpwd and email use httpEncodeEncrypt, while all other fields
			// use plain httpEncode.
			params.append("uniqueid").append("=")
					.append(EncodeUtil.httpEncodeEncrypt(uniqueid)).append("&");
			params.append("accounttype").append("=")
					.append(EncodeUtil.httpEncode(accounttype)).append("&");
			params.append("accesstoken").append("=")
					.append(EncodeUtil.httpEncode(accesstoken)).append("&");
			params.append("accesskey").append("=")
					.append(EncodeUtil.httpEncode(accesskey)).append("&");
			params.append("username").append("=")
					.append(EncodeUtil.httpEncodeEncrypt(username)).append("&");
			params.append("usernickname").append("=")
					.append(EncodeUtil.httpEncode(usernickname)).append("&");
			params.append("userpwd").append("=")
					.append(EncodeUtil.httpEncodeEncrypt(userpwd)).append("&");
			params.append("gender").append("=")
					.append(EncodeUtil.httpEncode(gender)).append("&");
			params.append("birthday").append("=")
					.append(EncodeUtil.httpEncode(birthday)).append("&");
			params.append("imgurl").append("=")
					.append(EncodeUtil.httpEncode(imgurl)).append("&");
			params.append("ostype").append("=")
					.append(EncodeUtil.httpEncode(ostype)).append("&");
			params.append("osversion").append("=")
					.append(EncodeUtil.httpEncode(osversion)).append("&");
			params.append("macaddr").append("=")
					.append(EncodeUtil.httpEncode(macaddr)).append("&");
			params.append("mcc").append("=")
					.append(EncodeUtil.httpEncode(mcc)).append("&");
			params.append("mnc").append("=")
					.append(EncodeUtil.httpEncode(mnc)).append("&");
			params.append("hman").append("=")
					.append(EncodeUtil.httpEncode(hman)).append("&");
			params.append("hmod").append("=")
					.append(EncodeUtil.httpEncode(hmod)).append("&");
			params.append("hwid").append("=")
					.append(EncodeUtil.httpEncode(hwid)).append("&");
			params.append("hhei").append("=")
					.append(EncodeUtil.httpEncode(hhei)).append("&");
			params.append("country").append("=")
					.append(EncodeUtil.httpEncode(country)).append("&");
			params.append("mode").append("=")
			.append(EncodeUtil.httpEncode(mode)).append("&");
			params.append("locale").append("=")
			.append(EncodeUtil.httpEncode(locale)).append("&");
			// Email is added only when accounttype is not "0" and mode is not "1". For example,
			// accounttype "1" with mode "0" includes it, while accounttype "0" never does. Both
			// accounttype and mode must be non-null, because equalsIgnoreCase is called on them.
			if(!accounttype.equalsIgnoreCase("0")&&!mode.equalsIgnoreCase("1")) {
				params.append("email").append("=")
				.append(EncodeUtil.httpEncodeEncrypt(email));
			}
			// parameters carry credentials, so only the URL is logged
			LogUtil.i("ManagerForSignupAndSignin:getSignup:URL="
					+ ConstsUrls.SIGNUP_URL);
			// The custom receiveHandler is passed here, rather than a PAHttpHandler, so the
			// parsing above handles the reply.
			new HttpConnection(receiveHandler).post(ConstsUrls.SIGNUP_URL,
					params.toString());
		}
	}

	/**
	 * resetPassword
	 * 
	 * @param responseHandler
	 * @param email
	 * @param locale
	 */
	public static void resetPassword(PAResposeHandler responseHandler,
			String email, String locale) {
		if (ValiedCheckUtil.CanRequestDataToServer(responseHandler)) {

			PAHttpHandler paResposeHandler = new PAHttpHandler(responseHandler,
					"ManagerForSignupAndSignin:resetPassword");

			StringBuffer params = new StringBuffer();
			// The email is encrypted as in getSignup, and locale comes last with no trailing "&".
			params.append("email").append("=")
					.append(EncodeUtil.httpEncodeEncrypt(email)).append("&");
			params.append("locale").append("=")
					.append(EncodeUtil.httpEncode(locale));
			LogUtil.i("ManagerForSignupAndSignin:resetPassword:url:"
					+ ConstsUrls.RESET_PASSWORD_URL + "?" + params);

			// The reply goes through PAHttpHandler, not through the custom parsing that getSignup
			// uses.
			new HttpConnection(paResposeHandler).post(ConstsUrls.RESET_PASSWORD_URL,
					params.toString());
		}
	}

	/**
	 * checkTnc
	 * 
	 * @param responseHandler
	 * @param appuserno
	 * @param checkTnc
	 */
	public static void checkTnc(PAResposeHandler responseHandler,
			String appuserno, String checkTnc) {
		if (ValiedCheckUtil.CanRequestDataToServer(responseHandler)) {

			PAHttpHandler paResposeHandler = new PAHttpHandler(responseHandler,
					"ManagerForSignupAndSignin:checkTnc");

			StringBuffer params = new StringBuffer();
			params.append("appuserno").append("=")
					.append(EncodeUtil.httpEncode(appuserno)).append("&");
			// The checkTnc argument is sent under the key ischecktnc, with no trailing "&".
			params.append("ischecktnc").append("=")
					.append(EncodeUtil.httpEncode(checkTnc));
			LogUtil.i("ManagerForSignupAndSignin:checkTnc:url:"
					+ ConstsUrls.CHECK_TNC_URL + "?" + params);

			new HttpConnection(paResposeHandler).post(ConstsUrls.CHECK_TNC_URL,
					params.toString());
		}
	}

}
