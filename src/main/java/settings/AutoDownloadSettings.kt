package settings

import android.content.Context
import app.di4.AppContainer
import com.evsanor.pressreader.android.core.Service

/**
 * The reader's auto-download choice for each publication: whether new issues are downloaded by
 * themselves, and whether their supplements come with them. Kept per service and cid.
 */
object AutoDownloadSettings {

    private const val PREFERENCES = "AutoDownload"

    /**
     * Stores the choice for the cid on the service; onResult gets whether it was saved.
     * mainIssueOnly downloads the main issue without its supplements.
     */
    @JvmStatic
    fun update(
        cid: String?,
        mainIssueOnly: Boolean,
        autoDownload: Boolean,
        includeSupplements: Boolean,
        service: Service?,
        onResult: (Boolean) -> Unit
    ) {
        if (cid.isNullOrEmpty()) {
            onResult(false)
            return
        }
        val key = "${service?.id ?: 0}-$cid"
        val saved = AppContainer.current().appContext
            .getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
            .edit()
            .putBoolean("$key-auto", autoDownload)
            .putBoolean("$key-main-only", mainIssueOnly)
            .putBoolean("$key-supplements", includeSupplements)
            .commit()
        onResult(saved)
    }
}
