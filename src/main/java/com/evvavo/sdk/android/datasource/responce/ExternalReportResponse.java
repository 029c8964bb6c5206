package com.evvavo.sdk.android.datasource.responce;

/**
 * The reply to an external network's load report.
 */
public class ExternalReportResponse extends BaseResponse {
}
