package app.common

import android.content.Context
import com.evsanor.camdennews.android.R
import java.io.IOException

/**
 * Turns a failure into the error state a screen shows: a connection problem can be retried, any
 * other failure shows the server's message when there is one.
 */
object ErrorResources {
    @JvmStatic
    fun <T> fromThrowable(error: Throwable, context: Context): Resource<T> =
        if (error is IOException) {
            Resource.Error(context.getString(R.string.error_connection), true)
        } else {
            Resource.Error(error.message ?: context.getString(R.string.error_contacting_server), false)
        }
}
