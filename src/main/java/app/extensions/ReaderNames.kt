package app.extensions

fun CharSequence?.hasText() = !this.isNullOrBlank()

/**
 * "PR.Android.Reader" becomes "Reader"; anything without the prefix comes back unchanged.
 */
fun String.stripAndroidPrefix() = if (startsWith("PR.Android.")) {
    substringAfter("PR.Android.", this)
} else this
