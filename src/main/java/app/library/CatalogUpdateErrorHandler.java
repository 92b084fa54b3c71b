package app.library;

import io.reactivex.functions.Consumer;
import logging.Logger;

/**
 * Error path of a library catalog update: the failure is logged and the shared flag is cleared, so
 * a failed update does not block the next one.
 */
public final class CatalogUpdateErrorHandler implements Consumer<Throwable> {

    public static final CatalogUpdateErrorHandler INSTANCE = new CatalogUpdateErrorHandler();

    @Override
    public void accept(Throwable error) {
        Logger.error(error);
        MyLibraryCatalog.isReloading = false;
    }
}
