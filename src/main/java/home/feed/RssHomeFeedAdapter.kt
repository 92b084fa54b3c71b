/*
 * Shows every article-like view type as the same RSS article row with bookmark updating, and
 * leaves all other types to HomeFeedAdapter.
 */
package home.feed

import android.view.LayoutInflater
import android.view.ViewGroup
import app.feed.adapter.ParallaxViewHolder
import com.evsanor.camdennews.android.R

class RssHomeFeedAdapter : HomeFeedAdapter() {

    override fun createViewHolder(parent: ViewGroup?, viewType: Int): ParallaxViewHolder<*> {
        // Aggregate, list, gallery and block-panel types, plus 104 to 106, all share one layout.
        return when (viewType) {
            AGGREGATE_ARTICLE,
            LIST_ITEM,
            GALLERY,
            BLOCK_PANEL,
            104,
            105,
            106 -> {
                RssArticleViewHolder(LayoutInflater.from(parent?.context).inflate(R.layout.rss_article, parent, false)).apply {
                    (this).withBookmarkUpdater()
                }
            }

            else ->
                super.createViewHolder(parent, viewType)
        }
    }

}
