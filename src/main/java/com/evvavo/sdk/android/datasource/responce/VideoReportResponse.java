package com.evvavo.sdk.android.datasource.responce;

/**
 * The reply to a finished video's report.
 */
public class VideoReportResponse extends BaseResponse {
}
