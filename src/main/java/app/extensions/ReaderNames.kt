package app.extensions

import com.google.android.material.textfield.TextInputLayout

fun CharSequence?.hasText() = !this.isNullOrBlank()

/**
 * "PR.Android.Reader" becomes "Reader"; anything without the prefix comes back unchanged.
 */
fun String.stripAndroidPrefix() = if (startsWith("PR.Android.")) {
    substringAfter("PR.Android.", this)
} else this

/** Text read from the app's form fields. */
object ReaderNames {
    /** The text of [layout]'s field without surrounding blanks, or null when nothing is left. */
    @JvmStatic
    fun trimToNull(layout: TextInputLayout): String? = layout.editText?.text?.toString()?.trim()?.takeIf { it.isNotEmpty() }
}
