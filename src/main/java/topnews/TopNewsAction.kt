package topnews

/** What the top news screen is asked to do. */
sealed class TopNewsAction {

    /** Load the top news again. */
    object Refresh : TopNewsAction()
}
