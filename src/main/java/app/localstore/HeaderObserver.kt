package app.localstore

import app.publications.hub.PublicationsFeedViewModel

/**
 * Shows the hub's title in the toolbar; the home hub keeps its own title.
 */
class HeaderObserver(private val fragment: PublicationsHubFragment) : (Any?) -> Unit {
    override fun invoke(state: Any?) {
        val title = (state as? PublicationsFeedViewModel.TitleState)?.title ?: return
        if (!fragment.isHome) fragment.toolbarTools?.toolbarTitle?.text = title
    }
}
