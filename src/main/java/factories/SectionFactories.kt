package factories

import app.feed.adapter.ViewHolderFactory
import home.feed.RssHomeFeedAdapter

/** View holder factories of the sectioned feed lists. */
object SectionFactories {

    /**
     * The holders of every row type of a sectioned list. The banner layout uses the same holders;
     * only its spans differ, which the adapter sets.
     */
    @JvmStatic
    fun create(showBanner: Boolean): ViewHolderFactory = RssHomeFeedAdapter()
}
