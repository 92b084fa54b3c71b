/*
 * Binds a two-article group into one list row: the first article goes into the article1 container
 * through the standard binder, and the second into article2 through the maximized binder. The
 * model must hold at least two articles, or indexing throws; a container missing from the layout
 * is skipped.
 */
package app.article.holders

import app.feed.adapter.ArticleBinder
import app.feed.adapter.ParallaxViewHolder
import android.view.View
import android.view.ViewGroup
import app.articles2.ArticleSource2
import com.evsanor.camdennews.android.R
import com.evsanor.pressreader.android.core.Service
import app.feed.ArticleListener
import com.evsanor.pressreader.android.reading.nativeflow.blocks.ArticleGroupModel
import app.pdf.PdfDocumentController
import app.reading.PageSizer

class ArticlePairViewHolder(itemView: View) : ParallaxViewHolder<ArticleGroupModel>(itemView) {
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
		// Only this first slot uses bindArticle, with its extra fixed argument and the highlighted
		// flag.
		itemView.findViewById<ViewGroup>(R.id.article1)?.let {
			ArticleBinder.bindArticle(
				listener,
				it,
				model.articles[0].article,
				10,
				model.articles[0].highlighted
			)
		}
		itemView.findViewById<ViewGroup>(R.id.article2)?.let {
			ArticleBinder.bindMaximizedArticle(
				listener,
				it,
				model.articles[1].article,
				model.articles[1].highlighted
			)
		}
	}

	companion object {

	}
}
