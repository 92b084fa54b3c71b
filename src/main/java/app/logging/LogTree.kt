package app.logging

import android.content.Context
import android.util.Log
import com.evsanor.pressreader.android.core.SessionManager
import timber.log.Timber
import java.io.File
import java.io.FileWriter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.Executors

/**
 * Timber tree that appends warnings and errors to a daily file in the app's "logs" folder, the
 * folder LogArchiver packs for support. Writes run on one background thread, in order.
 */
class LogTree(context: Context) : Timber.Tree() {

    private val logsDir = File(SessionManager.getFilesDir(context.applicationContext), "logs")
    private val writer = Executors.newSingleThreadExecutor()
    private val dayFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)
    private val timeFormat = SimpleDateFormat("HH:mm:ss.SSS", Locale.US)

    override fun isLoggable(tag: String?, priority: Int): Boolean = priority >= Log.WARN

    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        val now = Date()
        writer.execute {
            // The formats are not thread-safe, so they are used on the writer's one thread alone.
            val line = "${timeFormat.format(now)} ${levelOf(priority)}/${tag ?: "-"}: $message\n"
            val file = File(logsDir, "log-${dayFormat.format(now)}.txt")
            try {
                logsDir.mkdirs()
                FileWriter(file, true).use { it.write(line) }
            } catch (e: Exception) {
                // The log file is best effort: a full or missing disk must not break logging.
            }
        }
    }

    private fun levelOf(priority: Int): Char = when (priority) {
        Log.WARN -> 'W'
        Log.ERROR -> 'E'
        Log.ASSERT -> 'A'
        else -> 'I'
    }
}
