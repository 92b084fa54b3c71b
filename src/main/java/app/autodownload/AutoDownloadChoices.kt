package app.autodownload

import app.di4.AppContainer
import android.content.Context
import com.evsanor.pressreader.android.core.Service
import settings.AutoDownloadSettings

/**
 * The auto-download choice of a title (cid) at a service, as AutoDownloadSettings keeps it.
 */
object AutoDownloadChoices {

    interface DownloadCallback {
        fun onSuccess()

        fun onError(err: String?)
    }

    /**
     * Whether new issues of the title are downloaded by themselves; null while the reader has not
     * chosen for it.
     */
    @JvmStatic
    fun find(cid: String, service: Service): Boolean? {
        val preferences = AppContainer.current().appContext
            .getSharedPreferences("AutoDownload", Context.MODE_PRIVATE)
        val key = "${service.id}-$cid-auto"
        return if (preferences.contains(key)) preferences.getBoolean(key, false) else null
    }

    @JvmStatic
    fun download(
        cid: String,
        mainIssueOnly: Boolean,
        autoDownload: Boolean,
        includeSupplements: Boolean,
        service: Service?,
        callback: DownloadCallback
    ) {
        AutoDownloadSettings.update(cid, mainIssueOnly, autoDownload, includeSupplements, service) { saved ->
            if (saved) callback.onSuccess() else callback.onError(null)
        }
    }
}
