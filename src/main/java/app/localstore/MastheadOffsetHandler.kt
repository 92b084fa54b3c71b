package app.localstore

/**
 * Moves the masthead down by the offset, animated when the configuration asks for it.
 */
internal class MastheadOffsetHandler(private val fragment: PublicationDetailsFragment, private val animate: Boolean) : (Float?) -> Unit {
    override fun invoke(offset: Float?) {
        val masthead = fragment.masthead ?: return
        val value = offset ?: 0f
        if (animate) {
            masthead.animate().translationY(value).start()
        } else {
            masthead.translationY = value
        }
    }
}
