package app.rx;

import io.reactivex.functions.Consumer;
import logging.Logger;

/**
 * The shared error consumer of the app's Rx subscriptions: logs the error, so an unhandled error
 * does not tear the subscription down with a crash.
 */
public final class ErrorLogger implements Consumer<Throwable> {
    public static final ErrorLogger INSTANCE = new ErrorLogger();

    private ErrorLogger() {
    }

    @Override
    public void accept(Throwable throwable) {
        Logger.error(throwable);
    }
}
