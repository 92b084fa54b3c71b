package app.feed

import android.view.View
import app.catalog.items.SearchHeaderBlock
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection

/**
 * A feed listener that also opens a whole section when its "see all" link is tapped.
 */
interface ArticleSectionListener : ArticleListener {

    /**
     * The anchor is the tapped view; section and query narrow the list when the header
     * belongs to one feed section or one search.
     */
    fun onSectionClick(type: SearchHeaderBlock.ArticleType, anchor: View?, section: HomeFeedSection?, query: String?)
}
