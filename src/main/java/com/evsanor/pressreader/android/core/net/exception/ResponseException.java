package com.evsanor.pressreader.android.core.net.exception;

/**
 * An error answer of the XML API: the error code and the error message the server sent.
 */
public class ResponseException extends Exception {

    public final int code;

    public ResponseException(int code, String message) {
        super(message);
        this.code = code;
    }
}
