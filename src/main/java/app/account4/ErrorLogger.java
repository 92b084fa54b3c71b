/*
 * Adapts error logging to an RxJava Consumer: two shared instances differ only by kind, and accept
 * casts its argument to Throwable and passes it to Logger.error, so a non-Throwable argument fails
 * with a ClassCastException.
 */
package app.account4;

import io.reactivex.functions.Consumer;
import logging.Logger;

public final class ErrorLogger implements Consumer {
    public static final ErrorLogger errorHandler = new ErrorLogger(0);

    public static final ErrorLogger fallbackHandler = new ErrorLogger(1);

    /**
     * Selects the branch in accept: 0 takes the first case, and any other value takes the default.
     */
    public final int kind;

    @Override
    public final void accept(Object obj) {
        switch (this.kind) {
            case 0: {
                Throwable throwable = (Throwable) obj;
                // Reads the key field; its value is not used here.
                byte[] keyBytes = ProxyHostResolver.secretKey;
                Logger.error(throwable);
                return;
            }
            default:
                Logger.error((Throwable) obj);
                return;
        }
    }

    public ErrorLogger(int i) {
        this.kind = i;
    }
}
