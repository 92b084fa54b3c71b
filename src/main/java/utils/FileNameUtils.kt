package utils

import java.security.MessageDigest

object FileNameUtils {

    /**
     * A file name for the content of a URL: the SHA-1 of the URL in hex, so every URL gets its own
     * name of a safe length, followed by the extension of the URL's path when it has one.
     */
    @JvmStatic
    fun fromUrl(url: String): String {
        val digest = MessageDigest.getInstance("SHA-1").digest(url.toByteArray(Charsets.UTF_8))
        val hash = digest.joinToString("") { "%02x".format(it) }
        val path = url.substringBefore('?').substringBefore('#').substringAfterLast('/')
        val extension = path.substringAfterLast('.', "")
        return if (extension.isNotEmpty() && extension.length <= 5 && extension.all { it.isLetterOrDigit() }) "$hash.$extension" else hash
    }
}
