package com.evsanor.pressreader.android.core.net.exception;

/**
 * The server answered, but not with what the request expects (for example a registration that never
 * completes).
 */
public class InvalidResponseException extends ResponseException {

    public InvalidResponseException() {
        super(0, "Invalid response");
    }
}
