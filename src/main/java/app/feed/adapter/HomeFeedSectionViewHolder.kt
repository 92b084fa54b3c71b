package app.feed.adapter

import android.view.View
import app.articles2.ArticleSource2
import app.catalog.items.SearchHeaderBlock
import app.feed.ArticleListener
import app.reading.PageSizer
import com.evsanor.pressreader.android.core.Service

/**
 * Header of a home feed section. A section that names itself shows its own text instead of the
 * title of its type, and a hidden label drops the "see all" link.
 */
class HomeFeedSectionViewHolder(itemView: View) : SectionHeaderViewHolder(itemView) {

    override fun bindModel(service: Service, model: SearchHeaderBlock, listener: ArticleListener, articlePreviewLayoutManager: PageSizer, mode: ArticleSource2) {
        super.bindModel(service, model, listener, articlePreviewLayoutManager, mode)
        if (!model.text.isNullOrEmpty()) {
            titleView.text = model.text
        }
        if (model.hidden) {
            labelView.visibility = View.GONE
        }
    }
}
