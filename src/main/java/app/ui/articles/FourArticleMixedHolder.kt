/*
 * Fills a four-slot row from an article group using two binding calls. Entries 0 and 1 go to
 * article1 and article2 through the plain binder. Entries 2 and 3 go to article3 and article4
 * through bindArticleSized, which takes 10 as its extra argument. Missing slot views are skipped
 * together with their entries.
 */
package app.ui.articles

import android.view.View
import android.view.ViewGroup
import app.articles2.ArticleSource2
import app.feed.ArticleListener
import app.feed.adapter.ArticleBinder
import app.feed.adapter.ParallaxViewHolder
import app.catalog.items.Article
import com.evsanor.pressreader.android.reading.nativeflow.blocks.ArticleGroupModel
import app.pdf.PdfDocumentController
import app.reading.PageSizer
import com.evsanor.camdennews.android.R
import com.evsanor.pressreader.android.core.Service

class FourArticleMixedHolder(itemView: View) : ParallaxViewHolder<Article>(itemView) {
    override fun bind(
        service: Service,
        model: Article,
        listener: ArticleListener,
        pdfDocumentController: PdfDocumentController?,
        articlePreviewLayoutManager: PageSizer,
        mode: ArticleSource2
    ) {
        // Throws ClassCastException for anything but a group.
        val articleModel = model as ArticleGroupModel

        // The first two slots take no size argument; only the later pair passes one.
        itemView.findViewById<ViewGroup>(R.id.article1)?.let {
            ArticleBinder.bindArticle(
                listener,
                it,
                articleModel.articles[0].title,
                articleModel.articles[0].thumbnail
            )
        }
        // This uses the same plain call as article1, so turning it into a sized slot means adding
        // the extra integer, as the next two blocks do.
        itemView.findViewById<ViewGroup>(R.id.article2)?.let {
            // Title and thumbnail both come from entry 1.
            ArticleBinder.bindArticle(
                listener,
                it,
                articleModel.articles[1].title,
                articleModel.articles[1].thumbnail
            )
        }
        // A three-entry group binds slots one to three and then throws at article4, leaving the
        // row partly filled.
        itemView.findViewById<ViewGroup>(R.id.article3)?.let {
            // Title and thumbnail come from entry 2; size argument is 10.
            ArticleBinder.bindArticleSized(
                listener,
                it,
                articleModel.articles[2].title,
                10,
                articleModel.articles[2].thumbnail
            )
        }
        itemView.findViewById<ViewGroup>(R.id.article4)?.let {
            // Title and thumbnail come from entry 3; size argument is 10.
            ArticleBinder.bindArticleSized(
                listener,
                it,
                articleModel.articles[3].title,
                10,
                articleModel.articles[3].thumbnail
            )
        }
    }

    /**
     * No-op; bind does the work.
     */
    override fun bindItem() {}

    companion object
}
