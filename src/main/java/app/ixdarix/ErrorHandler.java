/*
 * RxJava error consumer whose behaviour is picked by kind. Kind 0 logs the throwable under the
 * MyLibraryController tag, and any other kind passes it to Logger.log. LibraryController's
 * library-changed subscription uses logInstance, and SwitchDispatcher's collection refresh uses
 * reportInstance.
 */
package app.ixdarix;

import io.reactivex.functions.Consumer;

import logging.Logger;

public final class ErrorHandler implements Consumer {
    public static final ErrorHandler reportInstance = new ErrorHandler(1);
    public final int kind;
    public static final ErrorHandler logInstance = new ErrorHandler(0);

    public ErrorHandler(int kind) {
        this.kind = kind;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.kind) {
            case 0:
                Throwable th = (Throwable) obj;
                Logger.TaggedLogger logger = Logger.logger;
                logger.setTag("MyLibraryController");
                logger.error(th);
                return;
            default:
                Logger.log((Throwable) obj);
                return;
        }
    }
}
