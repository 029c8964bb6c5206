/*
 * Reads the reply to an impression report: the constructor passes the reply text and a new
 * ImpressionResponse to the base parser, and this subclass adds only the IMPRESSION request tag.
 */
package com.evvavo.sdk.android.datasource.jsonworkers;

import com.evvavo.sdk.android.datasource.DataStorageException;
import com.evvavo.sdk.android.datasource.responce.ImpressionResponse;

/**
 * The reply carries only the common fields.
 */
public class ImpressionResponseParser extends AbstractResponseParser<ImpressionResponse> {

    private static final String TAG_IMPRESSION = "IMPRESSION";

    /**
     * The throws clause lets a failure in the base constructor reach the caller, so no parser is
     * returned.
     */
    public ImpressionResponseParser(String responseStr) throws DataStorageException {
        super(responseStr, new ImpressionResponse());
    }

    @Override
    protected String getRequestTag() {
        return TAG_IMPRESSION;
    }

    @Override
    protected void parseResponse() throws DataStorageException {
    }
}
