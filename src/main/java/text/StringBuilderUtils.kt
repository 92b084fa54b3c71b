package text

/**
 * The last steps of a text built piece by piece, as a data class's toString ends.
 */
object StringBuilderUtils {

    /** Appends [value] and then [end] to [builder], and gives the text built. */
    @JvmStatic
    fun appendAndBuild(builder: StringBuilder, value: Int, end: Char): String =
        builder.append(value).append(end).toString()
}
