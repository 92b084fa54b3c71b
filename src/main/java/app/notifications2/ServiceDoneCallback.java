/*
 * Session listener that, once the session is ready, makes the download service sync its downloads,
 * passing whether the network is connected at that moment.
 */
package app.notifications2;

import app.common.NetworkUtils;

import com.evsanor.pressreader.android.core.SessionManager;
import com.evsanor.pressreader.android.core.downloading.DownloadService;

import java.util.Objects;

public final class ServiceDoneCallback implements SessionManager.Listener {
    public final DownloadService service;


    public ServiceDoneCallback(DownloadService service) {
        this.service = service;
    }

    @Override
    public final void onSessionReady() {
        DownloadService service = this.service;
        Objects.requireNonNull(service);
        service.syncDownloads(NetworkUtils.isConnected());
    }
}
