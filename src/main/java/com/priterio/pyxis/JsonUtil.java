/*
 * Wraps org.json. Parsing returns null when the text is not a JSON object, and createResultJSON
 * builds {"returncode": code, "message": msg}, the shape PAHttpHandler uses for failures.
 */
package com.priterio.pyxis;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {
	private static final String RET_CODE = "returncode";
	private static final String RET_MSG = "message";

	public static JSONObject StringToJsonObject(String str) {
		JSONObject newObj = null;
		try {
			newObj = new JSONObject(str);
		} catch (JSONException e) {

		}
		return newObj;
	}

	public static JSONObject createResultJSON(int code, String msg) {
		JSONObject resultObj = null;
		try {
			resultObj = new JSONObject();
			resultObj.put(RET_CODE, code);
			resultObj.put(RET_MSG, msg);
		} catch (JSONException e) {
			resultObj = null;
		}

		return resultObj;
	}
}
