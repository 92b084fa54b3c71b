package app.catalog;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.downloading.DownloadService;

import app.events.ServiceChanged;

/**
 * Kind 0 makes sure the changed service has a catalog, and kind 1 logs errors under the
 * DownloadService tag.
 */
public final class ErrorLogger implements nr.e_2 {
    public static final ErrorLogger dispatchHandler = new ErrorLogger(0);
    public static final ErrorLogger errorHandler = new ErrorLogger(1);
    public final int kind;

    @Override
    public final void accept(Object obj) {
        switch (this.kind) {
            case 0:
                ServiceChanged serviceChanged = (ServiceChanged) obj;
                mr.a_2 compositeDisposable = CatalogCache.lock;
                Service service = serviceChanged.service;
                CatalogCache.getCatalog(service);
                return;
            default:
                Throwable th = (Throwable) obj;
                int defaultArg = DownloadService.DEFAULT_ARG;
                wx.a_2.a_3 logger = wx.a_2.a;
                logger.o("DownloadService");
                logger.d(th);
                return;
        }
    }

    public ErrorLogger(int kind) {
        this.kind = kind;
    }
}
