package com.evvavo.sdk.android.datasource;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The JSON object of a server reply.
 */
public class JsonEnvelope {

    private final JSONObject jsonObject;

    /**
     * Throws when the text is not one JSON object.
     */
    public JsonEnvelope(String reply) throws JSONException {
        jsonObject = new JSONObject(reply);
    }

    public JSONObject getJsonObject() {
        return jsonObject;
    }
}
