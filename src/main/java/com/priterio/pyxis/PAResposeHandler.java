/*
 * Callback that receives a ResultCode value and a JSON result.
 */
package com.priterio.pyxis;

import org.json.JSONObject;

public interface PAResposeHandler {
	public void onCompleted(int resultcode, JSONObject apiresult);
}
