package app.analytics

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import app.account4.LogUploadAction
import app.account4.TokenResponseParser
import app.account4.UploadAuth
import app.di4.AppContainer
import com.evsanor.camdennews.android.R
import com.evsanor.pressreader.android.core.SessionManager
import com.evsanor.pressreader.android.core.net.RestRequest
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import timber.log.Timber
import java.io.File

/**
 * Sends the reader's feedback on a problem to customer service: the app's log of the day goes up
 * to the current service first (an upload token, then the log, v1/upload), then a mail to the
 * configured address with the app and device summary, the uploaded log's address and the extra
 * text when there is one.
 */
class FeedbackReporter {

    fun report(context: Context, extra: String?) {
        uploadLog().observeOn(AndroidSchedulers.mainThread()).subscribe { location -> send(context, extra, location) }
    }

    /**
     * The newest log file of the app's "logs" folder (LogTree's), uploaded with a token the service
     * gives for it; the address the server gives the log, empty when there is no log, no service or
     * the upload failed (the failure is logged).
     */
    fun uploadLog(): Single<String> {
        val container = AppContainer.current()
        val service = container.serviceManager.getCurrentService()
        val log = File(SessionManager.getFilesDir(container.appContext), "logs").listFiles()?.maxByOrNull { it.lastModified() }
        if (service == null || log == null) {
            return Single.just("")
        }
        return RestRequest(service, "v1/upload/token").post()
            .doOnSuccess { TokenResponseParser.instance(it) }
            .flatMap { @Suppress("UNCHECKED_CAST") (LogUploadAction(UploadAuth(), log)(it) as Single<String>) }
            .doOnError { Timber.e(it) }
            .onErrorReturnItem("")
    }

    private fun send(context: Context, extra: String?, location: String) {
        val container = AppContainer.current()
        val address = container.appConfiguration.customerService.email
        val body = buildString {
            append(container.environmentConfig.summary)
            if (location.isNotEmpty()) {
                append("\n\n").append(location)
            }
            if (!extra.isNullOrEmpty()) {
                append("\n\n").append(extra)
            }
        }
        val intent = Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", address.orEmpty(), null))
            .putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.pref_feedback))
            .putExtra(Intent.EXTRA_TEXT, body)
        // Without a mail app there is nowhere to send it; the failure is only logged.
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Timber.e(e)
        }
    }

    companion object {
        @JvmField
        val instance = FeedbackReporter()
    }
}
