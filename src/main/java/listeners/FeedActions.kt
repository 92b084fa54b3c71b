package listeners

import android.view.View
import app.catalog.items.SearchHeaderBlock

/**
 * Actions of the section headers of a feed: the header's label was tapped for the section of the
 * given type, with the query and position of that section.
 */
interface FeedActions {
    fun onAction(type: SearchHeaderBlock.ArticleType, view: View, query: String?, position: Int)
}
