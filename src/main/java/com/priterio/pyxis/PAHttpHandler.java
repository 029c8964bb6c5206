/*
 * Turns HTTP worker messages into a single PAResposeHandler callback on the handler's thread: what
 * 1 carries an error string and what 2 a response body. Each path clears responseHandler after
 * delivering, so only the first message reaches the callback and later messages are ignored. A
 * result code of 1 means success and 2 means failure.
 */
package com.priterio.pyxis;

import android.os.Handler;
import android.os.Message;

import com.google.gson.JsonObject;

public class PAHttpHandler extends Handler {

	PAResposeHandler responseHandler;
	String tagMes;

	public PAHttpHandler(PAResposeHandler paHandler, String message) {
		responseHandler = paHandler;
		tagMes = message;
	}

	// Clears the handler once the result is built, just before it is handed over.
	private <T> T detach(T result) {
		// Java reads the receiver responseHandler before it evaluates the arguments, so the
		// pending call still runs. If onCompleted then throws, the catch sees null and does not
		// call back a second time.
		responseHandler = null;
		return result;
	}

	@Override
	public void handleMessage(Message msg) {

		switch (msg.what) {
		case 1: // request failed
			if (responseHandler != null) {
				try {
					String error = (String) msg.obj;
					// A null or non-String obj throws here and lands in the catch, which reports
					// the generic failure.
					if (error.equalsIgnoreCase("HTTP_ERROR_504")) {
						responseHandler.onCompleted(2,
								JsonUtil.createResultJSON(2, "HTTP_ERROR_504"));
						responseHandler = null;
						return;
					} else {
						responseHandler
								.onCompleted(2, JsonUtil
										.createResultJSON(2, PALib.getResourceString(
										"pa_msg_request_fail", "string")));
						responseHandler = null;
						return;
					}
				} catch (Exception e) {
					responseHandler
							.onCompleted(2, JsonUtil
									.createResultJSON(2,PALib.getResourceString(
									"pa_msg_request_fail", "string")));
					responseHandler = null;
					return;
				}
			}
			break;
		case 2: // response received
			String response = (String) msg.obj;
			LogUtil.i(tagMes + ":response:" + response);
			if (responseHandler != null) {
				// A null result from the check is reported as the generic failure.
				JsonObject valiedObject = ValiedCheckUtil
						.GetValiedResult(response);
				try {
					if (valiedObject == null)
						responseHandler
								.onCompleted(2, detach(JsonUtil
										.createResultJSON(2, PALib.getResourceString(
										"pa_msg_request_fail", "string"))));
					else {
						// A missing or non-numeric returncode throws before detach runs, so the
						// catch still sends the generic failure.
						if (valiedObject.get("returncode").getAsInt() == 1) {
							responseHandler
									.onCompleted(1, detach(JsonUtil
											.StringToJsonObject(response.replace("http://graph.facebook.com/", "https://graph.facebook.com/"))));
						} else {
							responseHandler
									.onCompleted(2, detach(JsonUtil
											.StringToJsonObject(response)));
						}
					}
				} catch (Exception e) {
					if (Consts.DEBUG)
						e.printStackTrace();
					if (responseHandler != null)
						responseHandler
								.onCompleted(2, JsonUtil
								.createResultJSON(2,PALib.getResourceString(
										"pa_msg_request_fail", "string")));
				} finally {
					responseHandler = null;
				}
			}

			break;
		default:
			break;
		}
	}
}
