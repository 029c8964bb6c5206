/*
 * Shared status and session fields for every parsed response, plus checks against the three known
 * status strings.
 */
package com.evvavo.sdk.android.datasource.responce;

public abstract class BaseResponse {

    public static final String RESPONSE_STATUS_OK = "OK";
    public static final String RESPONSE_STATUS_OK_EMPTY = "OK_EMPTY";
    public static final String RESPONSE_STATUS_ERROR = "ERROR";
    public String responseStatus;
    /**
     * Stays 0 unless the parsed response supplies a delay interval.
     */
    public int showInterval;
    public boolean retryGet;
    public String sessionToken;
    public int sessionTTL;
    public String message;
    public int errorCode;

    /**
     * Constant-first comparisons return false for a null status, so an unparsed response is
     * neither OK, empty nor error.
     */
    public boolean isOk() {
        return RESPONSE_STATUS_OK.equals(responseStatus);
    }

    public boolean isEmpty() {
        return RESPONSE_STATUS_OK_EMPTY.equals(responseStatus);
    }

    public boolean isError() {
        return RESPONSE_STATUS_ERROR.equals(responseStatus);
    }
}
