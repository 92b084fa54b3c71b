package textutils

/**
 * Checks on strings the views and models share.
 */
object StringChecks {

    /** A string that holds something other than blanks. */
    @JvmStatic
    fun isValid(value: String?): Boolean = !value.isNullOrBlank()
}
