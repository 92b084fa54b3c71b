package media

/**
 * Told when the article or media being read or played reaches its end.
 */
fun interface EndListener {
    fun onEnd()
}
