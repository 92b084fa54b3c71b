package app.ixdarix;

import functions.Consumer;

import logging.Logger;

/**
 * Logs stream errors under the "MyLibraryController" tag.
 */
public final class LogErrorConsumer implements Consumer {
    public static final LogErrorConsumer INSTANCE = new LogErrorConsumer();

    @Override
    public final void accept(Object obj) {
        Throwable th = (Throwable) obj;
        Logger.Logger2 logger = Logger.logger;
        logger.setTag("MyLibraryController");
        logger.logError(th);
    }
}
