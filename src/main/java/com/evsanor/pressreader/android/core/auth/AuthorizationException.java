package com.evsanor.pressreader.android.core.auth;

/**
 * The device or the account could not be authorized; the message says why.
 */
public class AuthorizationException extends Exception {

    public AuthorizationException(String message) {
        super(message);
    }

    public AuthorizationException(String message, Throwable cause) {
        super(message, cause);
    }
}
