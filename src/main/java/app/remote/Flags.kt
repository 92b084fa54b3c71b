package app.remote

import java.util.concurrent.ConcurrentHashMap

/**
 * The flag values set for the app by name; a flag without a value here has its default.
 */
object Flags {
    @JvmField
    val context: MutableMap<String, Any> = ConcurrentHashMap()

    @JvmStatic
    fun getLong(name: String, defaultValue: Long): Long = (context[name] as? Number)?.toLong() ?: defaultValue
}
