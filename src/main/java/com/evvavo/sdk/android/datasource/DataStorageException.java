package com.evvavo.sdk.android.datasource;

/**
 * A request or its reply failed: no answer from the server, or a reply that can't be read.
 */
public class DataStorageException extends Exception {

    public DataStorageException(String message, Throwable cause) {
        super(message, cause);
    }
}
