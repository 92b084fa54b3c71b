package app.autotranslate

/**
 * Callbacks of the automatic translation notice.
 */
object AutoTranslateCallbacks {

    /**
     * The reader chose to subscribe, to read the translation in full, or asked about the
     * translation.
     */
    interface Listener {
        fun onSubscribeClicked()
        fun onInfoClicked()
    }
}
