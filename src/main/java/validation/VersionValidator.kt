package validation

import compass.PageTechnology

/**
 * Checks the page technology values sent with the reading sessions.
 */
object VersionValidator {
    /**
     * A value is valid for a technology when it is that technology's own value, or a custom value
     * (above 100).
     */
    @JvmStatic
    fun isValid(technology: PageTechnology, value: Int): Boolean = value == technology.value || value > 100
}
