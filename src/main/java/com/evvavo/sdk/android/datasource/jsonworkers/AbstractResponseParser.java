/*
 * Base for turning a JSON response string into a typed response object. The constructor unwraps
 * the string through JsonEnvelope; parse() then fills the shared status and session fields and
 * branches on the status. An ERROR status gets a message and error code, OK_EMPTY is only logged,
 * and any other status is handed to the subclass's parseResponse. Subclasses supply a request tag
 * for log lines and fill their own fields on the response object passed to the constructor.
 */
package com.evvavo.sdk.android.datasource.jsonworkers;

import com.evvavo.sdk.android.AdsLogger;
import com.evvavo.sdk.android.datasource.DataStorageException;
import com.evvavo.sdk.android.datasource.JsonEnvelope;
import com.evvavo.sdk.android.datasource.responce.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AbstractResponseParser<T extends BaseResponse> {

    protected final String responseStr;
    protected final JSONObject jsonObject;
    protected T response;

    /**
     * Malformed JSON fails here rather than in parse(), and the raw response text is added to the
     * exception message for diagnosis.
     */
    protected AbstractResponseParser(String responseStr, T response) throws DataStorageException {
        this.responseStr = responseStr;
        this.response = response;
        JsonEnvelope jsonEnvelope;
        try {
            jsonEnvelope = new JsonEnvelope(responseStr);
            jsonObject = jsonEnvelope.getJsonObject();
        } catch (JSONException e) {
            throw new DataStorageException(e.getMessage() + "json: " + this.responseStr, e);
        }
    }

    protected void parseCommonFields(String responseStr) throws DataStorageException {
        try {
            // getString throws when the key is missing, so a response without responseStatus fails
            // as a DataStorageException.
            response.responseStatus = jsonObject.getString("responseStatus");

            if (jsonObject.has("retryGet")) {
                response.retryGet = jsonObject.getBoolean("retryGet");
            }

            // The session is taken only when both the token and its lifetime are present; a token
            // without a TTL is ignored.
            if (jsonObject.has("sessionToken") && jsonObject.has("sessionTTL")) {
                response.sessionToken = jsonObject.getString("sessionToken");
                response.sessionTTL = jsonObject.getInt("sessionTTL");
            }
        } catch (JSONException e) {
            throw new DataStorageException(e.getMessage() + "json: " + responseStr, e);
        }
    }

    protected abstract String getRequestTag();

    protected void logError() {
        AdsLogger.Log(String.format("%s responseStatus:%s:%d (%s)", getRequestTag(), response.responseStatus,
                response.errorCode, response.message));
    }

    protected void logEmpty() {
        AdsLogger.Log(String.format("%s responseStatus:%s", getRequestTag(), response.responseStatus));
    }

    protected abstract void parseResponse() throws DataStorageException;

    /**
     * Final so that the common-field step always runs before any subclass parsing.
     */
    public final T parse() throws DataStorageException {
        parseCommonFields(responseStr);
        if (response.isError()) {
            // Defaults give "" and -1 when the server sends an error without details.
            response.message = jsonObject.optString("message", "");
            response.errorCode = jsonObject.optInt("errorCode", -1);

            logError();
        } else if (response.isEmpty()) {
            logEmpty();
        } else {
            // Reached for "OK" and also for any status that is neither ERROR nor OK_EMPTY.
            parseResponse();
        }
        return response;
    }
}
