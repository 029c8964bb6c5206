/*
 * Reads the reply to a click report: the constructor passes the reply text and a new ClickResponse
 * to the base parser, and this subclass adds only the CLICK request tag.
 */
package com.evvavo.sdk.android.datasource.jsonworkers;

import com.evvavo.sdk.android.datasource.DataStorageException;
import com.evvavo.sdk.android.datasource.responce.ClickResponse;

/**
 * The reply carries only the common fields.
 */
public class ClickResponseParser extends AbstractResponseParser<ClickResponse> {

    private static final String TAG_CLICK = "CLICK";

    /**
     * The throws clause lets a failure in the base constructor reach the caller, so no parser is
     * returned.
     */
    public ClickResponseParser(String responseStr) throws DataStorageException {
        super(responseStr, new ClickResponse());
    }

    @Override
    protected String getRequestTag() {
        return TAG_CLICK;
    }

    @Override
    protected void parseResponse() throws DataStorageException {
    }
}
