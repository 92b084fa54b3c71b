package media

/**
 * Holds the end listener screens get when their opener gives none.
 */
class EndListeners {

    companion object {
        /** The end needs no action. */
        @JvmField
        val DEFAULT: EndListener = EndListener { }
    }
}
