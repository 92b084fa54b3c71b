package app.text

/**
 * Builds the texts made of named parts, such as screen names: "/filter=news".
 */
object LogFormatter {

    /**
     * Appends the separator, the part's name and its value; nothing for an empty value.
     */
    @JvmStatic
    fun appendPart(builder: StringBuilder, separator: String, name: String, value: String?) {
        if (!value.isNullOrEmpty()) {
            builder.append(separator).append(name).append(value)
        }
    }
}
