package app.analytics

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import app.di4.AppContainer
import com.evsanor.camdennews.android.R
import timber.log.Timber

/**
 * Sends the reader's feedback on a problem to customer service: a mail to the configured address
 * with the app and device summary, and the extra text when there is one.
 */
class EventLogger {

    fun report(context: Context, extra: String?) {
        val container = AppContainer.current()
        val address = container.appConfiguration.customerService.email
        val body = buildString {
            append(container.environmentConfig.summary)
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
        val instance = EventLogger()
    }
}
