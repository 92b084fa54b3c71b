/*
 * RxJava error consumer that logs the throwable under the MyLibraryController tag;
 * LibraryController uses it for library-refreshed event errors.
 */
package app.ixdarix;

import io.reactivex.functions.Consumer;

import logging.Logger;

public final class LogErrorConsumer implements Consumer {
    public static final LogErrorConsumer INSTANCE = new LogErrorConsumer();

    @Override
    public final void accept(Object obj) {
        Throwable th = (Throwable) obj;
        Logger.TaggedLogger logger = Logger.logger;
        logger.setTag("MyLibraryController");
        logger.error(th);
    }
}
