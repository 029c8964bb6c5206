/*
 * Helpers that gate requests on the cached network flag. They accept a server response only if it
 * parses to a JSON object carrying returncode at the top level or inside signin or signup.
 */
package com.priterio.pyxis;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public final class ValiedCheckUtil {

	public static final boolean resolveIntent(Context con, Intent intent){
		ResolveInfo info = con.getPackageManager().resolveActivity(intent, 0);
		return (info != null);
	}
	
	
	/**
	 * When offline, reports ERROR to the handler and returns false; the JSON body carries
	 * NETWORK_ISNOT_AVAILABLE and the pa_msg_no_network text. A null handler just gets false.
	 */
	public static final boolean CanRequestDataToServer(PAResposeHandler responseHandler)
	{
		if (PALib.isInternetAvailable == true) {
			return true;

		}

		if (responseHandler != null) {
			responseHandler.onCompleted(ResultCode.ERROR,
					JsonUtil.createResultJSON(ResultCode.NETWORK_ISNOT_AVAILABLE,
							PALib.getResourceString("pa_msg_no_network", "string")));
		}
		return false;
	}

	/**
	 * A top-level returncode wins. Otherwise signin is checked before signup, so
	 * {"signup":{"returncode":1}} passes, while {"data":1} fails.
	 */
	public static final boolean isValiedReturnResult(JsonObject jsonObj)
	{
		boolean isReturnResult = true;
		if (jsonObj.has("returncode") == false) {
			if (jsonObj.has("signin") == true) {
				JsonObject signinObject = (JsonObject) jsonObj.get("signin");
				if (signinObject.has("returncode") == true) {
					isReturnResult = true;
				} else {
					isReturnResult = false;
				}
			} else if (jsonObj.has("signup") == true) {
				JsonObject signinObject = (JsonObject) jsonObj.get("signup");
				if (signinObject.has("returncode") == true) {
					isReturnResult = true;
				} else {
					isReturnResult = false;
				}
			} else {
				isReturnResult = false;
			}
		}
		return isReturnResult;
	}

	public static final JsonObject GetValiedResult(String responseString) {
		JsonObject pResult = null;
		if (TextUtils.isEmpty(responseString) == true) {
			pResult = null;
			return pResult;
		}
		String tempResponse = null;
		// Skips any prefix before the first brace, so "xx{...}" parses from the brace. With no
		// brace, the whole string is parsed, and a parse failure returns null.
		int pos = responseString.indexOf("{");
		if (pos < 0) {
			pos = 0;
		}

		tempResponse = responseString.substring(pos, responseString.length());
		JsonParser jsonUtil = new JsonParser();
		JsonElement element = null;

		try {
			element = jsonUtil.parse(tempResponse);
		} catch (Exception e) {
			return pResult;
		}

		if (element != null && element.isJsonObject() == true) {
			pResult = element.getAsJsonObject();
			if (isValiedReturnResult(pResult) == false) {
				pResult = null;
			}
		} else {
			pResult = null;
		}
		return pResult;

	}
}
