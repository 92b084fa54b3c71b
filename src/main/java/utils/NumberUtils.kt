package utils

/** Number parsing that falls back to a default instead of throwing. */
object NumberUtils {
    @JvmStatic
    fun parseDouble(text: String?, defaultValue: Double): Double =
        text?.toDoubleOrNull() ?: defaultValue
}
