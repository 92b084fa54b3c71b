package downloads

import app.common.NetworkUtils
import com.evsanor.pressreader.android.core.SessionManager
import com.evsanor.pressreader.android.core.downloading.DownloadService

/**
 * Starts or pauses the download service's downloads when a reading session starts, by the current
 * connectivity.
 */
class DownloadSessionListener(private val service: DownloadService) : SessionManager.Listener {
    override fun onSessionReady() {
        service.syncDownloads(NetworkUtils.isConnected())
    }
}
