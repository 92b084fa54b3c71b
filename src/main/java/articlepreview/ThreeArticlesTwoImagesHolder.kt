/*
 * Takes items 0, 1 and 2 of an ArticleGroupModel and places them in the article1, article2 and
 * article3 views of the row, in that order, passing the shared listener and each item's options to
 * ArticleBinder. A view the layout lacks is skipped along with its item, and nothing past index 2
 * is read.
 */
package articlepreview

import app.feed.adapter.ArticleBinder
import app.feed.adapter.ParallaxViewHolder
import android.view.View
import android.view.ViewGroup
import app.catalog.items.Article
import com.evsanor.pressreader.android.reading.nativeflow.blocks.ArticleGroupModel
import com.evsanor.camdennews.android.R
import com.evsanor.pressreader.android.core.Service
import app.feed.ArticleListener
import app.pdf.PdfDocumentController
import app.reading.PageSizer
import app.articles2.ArticleSource2

/**
 * Binds three slots: a lead article with 12 and two plain articles.
 */
class ThreeArticlesTwoImagesHolder(itemView: View) : ParallaxViewHolder<Article>(itemView) {

    override fun bindItem() { }

    override fun bind(










            service: Service,


            model: Article,


            listener: ArticleListener,


            pdfDocumentController: PdfDocumentController?,


            articlePreviewLayoutManager: PageSizer,


            mode: ArticleSource2) {

        // Throws ClassCastException if the Article handed in is not a group.
        val articleGroupModel = model as ArticleGroupModel

        val article1 = itemView.findViewById<ViewGroup>(R.id.article1)
        if (article1 != null) {

            // This call differs from the other two only in its binder and the fixed 12 placed
            // between article and options.
            ArticleBinder.bindLeadArticle(


                    listener,


                    article1,

                    articleGroupModel.items[0].article, 12, articleGroupModel.items[0].options)
        }

        val article2 = itemView.findViewById<ViewGroup>(R.id.article2)
        if (article2 != null) {

            ArticleBinder.bindArticle(


                    listener,


                    article2,

                    articleGroupModel.items[1].article, articleGroupModel.items[1].options)
        }

        val article3 = itemView.findViewById<ViewGroup>(R.id.article3)
        // When this view exists the group must hold at least three items, or items[2] fails.
        if (article3 != null) {

            ArticleBinder.bindArticle(


                    listener,


                    article3,

                    articleGroupModel.items[2].article, articleGroupModel.items[2].options)
        }
    }

    companion object ThreeArticlesTwoImagesCompanion
}
