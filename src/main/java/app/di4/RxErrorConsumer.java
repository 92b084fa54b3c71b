/*
 * Logs errors given to it through RxJava's Consumer interface, using one of two shared instances.
 * With type 0 it logs the throwable with the message "RX Exception"; any other value logs the
 * throwable alone.
 */
package app.di4;

import io.reactivex.functions.Consumer;
import timber.log.Timber;

public final class RxErrorConsumer implements Consumer {

    public static final RxErrorConsumer LOGGING_CONSUMER = new RxErrorConsumer(0);
    public static final RxErrorConsumer CRASH_CONSUMER = new RxErrorConsumer(1);
    // selects how an incoming error is reported
    public final int type;

    @Override
    public final void accept(Object value) {
        switch (type) {
            case 0:

                // Both branches cast without a check, so a value that is not a Throwable throws
                // ClassCastException.
                Throwable throwable = (Throwable) value;
                String message = "RX Exception";
                Object[] args = new Object[0];
                Timber.e(throwable, message, args);
                break;
            default:

                Throwable error = (Throwable) value;
                Timber.e(error);
                break;
        }
    }

    public RxErrorConsumer(int type) {
        this.type = type;
    }
}
