package app.feed

import android.view.View
import app.catalog.items.SearchHeaderBlock

/**
 * The side of a feed that handles taps on a section header's type icon, e.g. the menu icon of
 * the online stories section.
 */
interface ArticleTypeListener : ArticleListener {

    /**
     * The anchor is the tapped icon, for a menu shown next to it.
     */
    fun onTypeClick(type: SearchHeaderBlock.ArticleType, anchor: View?)
}
