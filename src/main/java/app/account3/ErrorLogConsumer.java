/*
 * Throwable consumer with two shared instances: mode 0 discards errors silently, and any other
 * mode sends them to Logger.
 */
package app.account3;

import io.reactivex.functions.Consumer;
import logging.Logger;

public final class ErrorLogConsumer implements Consumer {

    /**
     * Passing IGNORE_ERRORS as an RxJava error consumer counts as handling the error, so it is
     * neither logged nor rethrown.
     */
    public static final ErrorLogConsumer IGNORE_ERRORS = new ErrorLogConsumer(0);
    public static final ErrorLogConsumer LOG_ERRORS = new ErrorLogConsumer(1);

    public final int mode;

    public ErrorLogConsumer(int mode) {
        this.mode = mode;
    }

    @Override
    public final void accept(Object param) {
        switch (mode) {
            case 0:
                Throwable exz = (Throwable) param;
            break;
            default:
            {
                Logger.log((Throwable) param);
                break;
            }
        }
    }
}
