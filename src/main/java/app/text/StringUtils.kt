package app.text

/**
 * String checks shared by the trackers and screens.
 */
object StringUtils {

    /** True when [text] is not null and holds at least one non-whitespace character. */
    @JvmStatic
    fun hasText(text: CharSequence?): Boolean = text != null && text.isNotBlank()
}
