package com.evvavo.sdk.android.datasource.responce;

/**
 * A request that failed before the server answered it.
 */
public class ErrorResponse extends BaseResponse {
}
