package com.evsanor.pressreader.android.core.net.exception;

/**
 * The issue can only be read after it is bought or a subscription covers it (the server answered
 * SubscriptionRequired, IssueBuyingRequired or SubscriptionNotValid).
 */
public class IssueBuyingRequiredException extends Exception {

    public IssueBuyingRequiredException() {
        super("Issue buying required");
    }
}
