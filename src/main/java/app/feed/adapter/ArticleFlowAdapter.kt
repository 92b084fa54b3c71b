/*
 * Builds view holders for an article flow of bookmarks by view-type code. Bookmark-specific
 * layouts are inflated for known codes, and any other code goes to the base factory. Article
 * holders get a bookmark updater attached before they are returned.
 */
package app.feed.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import app.article.holders.ImageViewHolder
import app.article.holders.SingleArticleViewHolder
import com.evsanor.camdennews.android.R

class ArticleFlowAdapter() : ViewHolderFactory() {

    override fun createViewHolder(parent: ViewGroup?, viewType: Int): ParallaxViewHolder<*> {
        when (viewType) {
            1 -> return SectionHeaderViewHolder.FACTORY.createView(parent)
            8 -> return PageSetViewHolder(LayoutInflater.from(parent?.context)
                    .inflate(R.layout.article_flow_bookmarks_page_set_item_view, parent, false))
            // Code 104 alone uses the one-image layout. The other article codes below share the
            // plain item layout.
            104 -> {
                val holder = ImageViewHolder(LayoutInflater.from(parent?.context)
                        .inflate(R.layout.article_native_bookmarks_one_image_item_view, parent, false))
                holder.withBookmarkUpdater()
                return holder
            }
            2, 101, 102, 103, 105, 106 -> {
                val holder = SingleArticleViewHolder(LayoutInflater.from(parent?.context)
                        .inflate(R.layout.article_native_bookmarks_item_view, parent, false))
                holder.withBookmarkUpdater()
                return holder
            }
        }
        // Any code not matched above, including ones a subclass of the base factory may know, is
        // left to the parent implementation.
        return super.createViewHolder(parent, viewType)
    }

}
