/*
 * Reads the reply to an external network's report: the constructor passes the reply text and a new
 * ExternalReportResponse to the base parser, and this subclass adds only its request tag.
 */
package com.evvavo.sdk.android.datasource.jsonworkers;

import com.evvavo.sdk.android.datasource.DataStorageException;
import com.evvavo.sdk.android.datasource.responce.ExternalReportResponse;

/**
 * The reply carries only the common fields.
 */
public class ExternalReportResponseParser extends AbstractResponseParser<ExternalReportResponse> {

    private static final String TAG_EXTERNAL_REPORT = "EXTERNAL_REPORT";

    /**
     * The throws clause lets a failure in the base constructor reach the caller, so no parser is
     * returned.
     */
    public ExternalReportResponseParser(String responseStr) throws DataStorageException {
        super(responseStr, new ExternalReportResponse());
    }

    @Override
    protected String getRequestTag() {
        return TAG_EXTERNAL_REPORT;
    }

    @Override
    protected void parseResponse() throws DataStorageException {
    }
}
