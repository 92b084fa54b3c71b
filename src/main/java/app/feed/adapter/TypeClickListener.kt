package app.feed.adapter

import android.view.View
import app.feed.ArticleListener
import app.feed.ArticleTypeListener
import app.catalog.items.SearchHeaderBlock

/**
 * TypeClickListener
 *
 * Click listener used by [SectionHeaderViewHolder]. Notifies the adapter which
 * article type was clicked, together with the holder's image view.
 */
class TypeClickListener(
    private val listener: ArticleListener,
    private val type: SearchHeaderBlock.ArticleType,
    private val holder: SectionHeaderViewHolder
) : View.OnClickListener {

    override fun onClick(view: View) {
        (listener as ArticleTypeListener).onTypeClick(type, holder.imageView)
    }
}
