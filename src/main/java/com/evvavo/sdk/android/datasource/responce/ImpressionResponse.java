package com.evvavo.sdk.android.datasource.responce;

/**
 * The reply to an impression report.
 */
public class ImpressionResponse extends BaseResponse {
}
