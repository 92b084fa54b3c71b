/*
 * Rx error consumer with two shared instances. logErrors, mode 0, passes the emitted Throwable to
 * Logger.error, while ignore drops it. ViewLoadedConsumer uses logErrors for the radio load.
 */
package app.click;

import io.reactivex.functions.Consumer;
import logging.Logger;

public final class ErrorLogConsumer implements Consumer {

    public static final ErrorLogConsumer ignore;

    public static final ErrorLogConsumer logErrors;

    public final int mode;

    static {
        logErrors = new ErrorLogConsumer(0);
        ignore = new ErrorLogConsumer(1);
    }

    public ErrorLogConsumer(int mode) {

        this.mode = mode;
    }

    @Override
    public final void accept(Object object) {

        switch (mode) {
            case 0:
                Logger.error((Throwable) object);
                return;

            default:
                return;
        }
    }

}
