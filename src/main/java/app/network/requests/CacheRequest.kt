package app.network.requests

/**
 * One request of the XML API: the server address ([endpoint]), the command ([method]) and the
 * command's own XML ([params]). Equal requests share a cached answer.
 */
data class CacheRequest(
    val endpoint: String?,
    val method: String,
    val params: String?
)
