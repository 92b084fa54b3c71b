/*
 * RxJava consumers selected by kind. Kind 0 receives service-change events and touches the catalog
 * cache for that service. Any other kind logs a throwable with Timber under the download service
 * tag.
 */
package app.catalog;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.downloading.DownloadService;

import app.events.ServiceChanged;
import io.reactivex.functions.Consumer;
import timber.log.Timber;

public final class ErrorLogger implements Consumer {
    public static final ErrorLogger dispatchHandler = new ErrorLogger(0);
    public static final ErrorLogger errorHandler = new ErrorLogger(1);
    /** The logger of the download service's errors; same as {@link #errorHandler}. */
    public static final ErrorLogger instance = errorHandler;
    public final int kind;

    @Override
    public final void accept(Object obj) {
        switch (this.kind) {
            case 0:
                ServiceChanged serviceChanged = (ServiceChanged) obj;
                Service service = serviceChanged.getService();
                // Called only for its side effect: it creates and caches a catalog for an unseen
                // service, or refreshes a cached one without force; null services are skipped.
                CatalogCache.getCatalog(service);
                return;
            default:
                Throwable th = (Throwable) obj;
                Timber.Forest logger = Timber.Forest;
                // Timber applies the tag only to the next log call, so it is set right before
                // logging this one error.
                logger.tag("DownloadService");
                logger.e(th);
                return;
        }
    }

    public ErrorLogger(int kind) {
        this.kind = kind;
    }
}
