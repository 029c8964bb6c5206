/*
 * Reads the reply to a finished video's report: the constructor passes the reply text and a new
 * VideoReportResponse to the base parser, and this subclass adds only its request tag.
 */
package com.evvavo.sdk.android.datasource.jsonworkers;

import com.evvavo.sdk.android.datasource.DataStorageException;
import com.evvavo.sdk.android.datasource.responce.VideoReportResponse;

/**
 * The reply carries only the common fields.
 */
public class VideoReportResponseParser extends AbstractResponseParser<VideoReportResponse> {

    private static final String TAG_VIDEO_REPORT = "VIDEO_REPORT";

    /**
     * The throws clause lets a failure in the base constructor reach the caller, so no parser is
     * returned.
     */
    public VideoReportResponseParser(String responseStr) throws DataStorageException {
        super(responseStr, new VideoReportResponse());
    }

    @Override
    protected String getRequestTag() {
        return TAG_VIDEO_REPORT;
    }

    @Override
    protected void parseResponse() throws DataStorageException {
    }
}
