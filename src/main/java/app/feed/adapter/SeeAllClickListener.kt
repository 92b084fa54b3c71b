/*
 * Reports a see-all tap as a section click with the header's type and label view; the listener
 * must be an ArticleSectionListener.
 */
package app.feed.adapter

import android.view.View
import app.feed.ArticleListener
import app.feed.ArticleSectionListener
import app.catalog.items.SearchHeaderBlock

class SeeAllClickListener(val listener: ArticleListener, val type : SearchHeaderBlock.ArticleType, val holder: SectionHeaderViewHolder) : View.OnClickListener {

	override fun onClick(v: View) {
		(listener as ArticleSectionListener).onSectionClick(type, holder.labelView, null, null)
	}
}
