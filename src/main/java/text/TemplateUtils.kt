package text

/**
 * Fills "{name}" placeholders of a URL template.
 */
object TemplateUtils {

    /** Replaces every occurrence of each key of [values] in [template]; a null value leaves an empty string. */
    @JvmStatic
    fun replacePlaceholders(template: String?, values: Map<String, String?>): String {
        var result = template ?: ""
        for ((placeholder, value) in values) {
            result = result.replace(placeholder, value ?: "")
        }
        return result
    }
}
