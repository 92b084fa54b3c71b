package storage

import android.content.Context
import android.content.SharedPreferences
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * Storage of the reading-session tracker: its values (last ping time, user id, user type,
 * session start) in private preferences, and the scope its writes run on (off the main thread).
 */
class SessionDao(context: Context) {

    private val prefs: SharedPreferences =
        context.applicationContext.getSharedPreferences("compass_storage", Context.MODE_PRIVATE)

    val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    fun preferences(): SharedPreferences = prefs
}
