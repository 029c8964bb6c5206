package com.evvavo.sdk.android.datasource.server;

/**
 * A call to the ad server got no usable answer.
 */
public class ServerException extends Exception {

    public ServerException(String message) {
        super(message);
    }

    public ServerException(String message, Throwable cause) {
        super(message, cause);
    }
}
