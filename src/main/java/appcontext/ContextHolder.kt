package appcontext

import android.annotation.SuppressLint
import android.content.Context

/**
 * The application context for the reading-session tracking, set by App before the tracking starts.
 */
@SuppressLint("StaticFieldLeak")
object ContextHolder {
    lateinit var context: Context

    val isSet: Boolean get() = ::context.isInitialized
}
