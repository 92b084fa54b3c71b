package download

import android.content.Context
import androidx.appcompat.app.AlertDialog
import analytics.EventTracker
import app.di4.AppContainer
import com.evsanor.camdennews.android.R
import languages.LanguageCatalog

/**
 * Tells the reader that the content has to be downloaded in the language they picked; the reader
 * goes on or cancels.
 */
class DownloadDialogHelper {

    /** The language the content is shown in and the one the reader asked for. */
    class DownloadArgs(val from: LanguageCatalog.LanguageOption?, val to: LanguageCatalog.LanguageOption?)

    interface DownloadDialogCallback {
        fun onCancel()
        fun onRetry()
    }

    fun show(context: Context, args: DownloadArgs, flowType: EventTracker.FlowType, callback: DownloadDialogCallback) {
        AppContainer.current().crashReporter.trackFlowTransition(args.to?.code.orEmpty(), args.from?.code.orEmpty(), flowType)
        AlertDialog.Builder(context)
            .setMessage(R.string.download_translation_needed)
            .setPositiveButton(android.R.string.ok) { _, _ -> callback.onRetry() }
            .setNegativeButton(R.string.btn_cancel) { _, _ -> callback.onCancel() }
            .setOnCancelListener { callback.onCancel() }
            .show()
    }
}
