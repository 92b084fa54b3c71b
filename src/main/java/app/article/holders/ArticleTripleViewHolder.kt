/*
 * Binds a group of up to three articles into the article1 to article3 containers of one row, all
 * through the maximized binder. Slots are matched to model.articles by position, and a slot with
 * no article is hidden.
 */
package app.article.holders

import app.feed.adapter.ArticleBinder
import app.feed.adapter.ParallaxViewHolder
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isInvisible
import app.articles2.ArticleSource2
import com.evsanor.camdennews.android.R
import com.evsanor.pressreader.android.core.Service
import app.feed.ArticleListener
import com.evsanor.pressreader.android.reading.nativeflow.blocks.ArticleGroupModel
import app.pdf.PdfDocumentController
import app.reading.PageSizer

class ArticleTripleViewHolder(itemView: View) : ParallaxViewHolder<ArticleGroupModel>(itemView) {
	override fun bindItem() {
	}

	override fun bind(
		service: Service,
		model: ArticleGroupModel,
		listener: ArticleListener,
		pdfController: PdfDocumentController?,
		pageSizer: PageSizer,
		mode: ArticleSource2
	) {
		val article1 = R.id.article1
		val article2 = R.id.article2
		val article3 = R.id.article3
		val keys = listOf(article1, article2, article3)
		// Each container id is paired with the article at the same position; findViewById returns
		// null for a container absent from the layout, so that slot is skipped.
		keys.forEachIndexed { index, key ->
			itemView.findViewById<ViewGroup>(key)?.apply {
				val indexExists = model.articles.size > index
				if (indexExists) {
					ArticleBinder.bindMaximizedArticle(
						listener,
						this,
						model.articles[index].article,
						model.articles[index].highlighted
					)
				}
				// Set on every bind, not only when hiding, so a recycled row that gets more
				// articles shows its slots again; isInvisible keeps the slot's space, and with two
				// articles only article3 is hidden.
				isInvisible = !indexExists
			}
		}
	}

	companion object {

	}
}
