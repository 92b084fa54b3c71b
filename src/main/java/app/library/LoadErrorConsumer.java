package app.library;

import io.reactivex.functions.Consumer;
import logging.Logger;

/**
 * Error path of an item's download start: the failure is logged; the item keeps its state and can
 * be started again.
 */
public final class LoadErrorConsumer implements Consumer<Throwable> {

    public static final LoadErrorConsumer INSTANCE = new LoadErrorConsumer();

    @Override
    public void accept(Throwable error) {
        Logger.error(error);
    }
}
