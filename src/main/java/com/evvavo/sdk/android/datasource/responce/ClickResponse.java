package com.evvavo.sdk.android.datasource.responce;

/**
 * The reply to a click report.
 */
public class ClickResponse extends BaseResponse {
}
