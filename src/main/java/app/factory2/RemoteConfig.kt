package app.factory2

/**
 * Settings the service sends to the app as named string values; flags are "1"/"0" or
 * "true"/"false".
 */
class RemoteConfig(val settings: Settings) {

    /**
     * The flag's value, or defaultValue when the service did not send it.
     */
    fun getBoolean(key: String, defaultValue: Boolean): Boolean {
        val value = settings.getValues()?.get(key) ?: return defaultValue
        return value == "1" || value.equals("true", ignoreCase = true)
    }

    class Settings(private val values: Map<String, String>?) {
        fun getValues(): Map<String, String>? = values
    }
}
