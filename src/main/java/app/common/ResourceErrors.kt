package app.common

import android.content.Context
import com.evsanor.camdennews.android.R
import java.io.IOException

/** Terminal means Error or Idle; null is never terminal (as isTerminal(res)). */
fun Resource<*>?.isTerminal(): Boolean = isTerminal(this)

/**
 * The failure as an error resource: a network failure gets the no-connection message, anything
 * else the unexpected-error one. Both may be retried.
 */
fun <T> Throwable.toError(context: Context): Resource<T> {
    val message = if (this is IOException) context.getString(R.string.error_no_internet_connection)
    else context.getString(R.string.unexpected_error_description)
    return Resource.Error(message, true)
}

val Resource<*>?.isLoading: Boolean get() = isLoading(this)

val Resource<*>?.isSuccess: Boolean get() = isSuccess(this)

/** A null resource counts as idle. */
val Resource<*>?.isIdle: Boolean get() = isIdle(this)

val <T> Resource<T>?.dataOrNull: T? get() = this?.data

fun Resource<*>?.hasData(): Boolean = hasData(this)
