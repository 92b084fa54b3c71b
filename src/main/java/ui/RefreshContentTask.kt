package ui

/**
 * Refreshes the text view once its feed has loaded; with [reloadRequired] it also scrolls back to
 * the page saved in the library item.
 */
class RefreshContentTask(
    private val fragment: ArticleFlowFragment,
    private val reloadRequired: Boolean
) : Runnable {

    override fun run() {
        fragment.refreshContent(reloadRequired)
    }
}
