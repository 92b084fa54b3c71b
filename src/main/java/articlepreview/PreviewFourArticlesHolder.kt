/*
 * Binds a four-article group into one row. Item 0 goes to the article1 view through
 * ArticleBinder.bindLeadArticle, with 12 passed before its options, and items 1 to 3 go to
 * article2 to article4 through bindArticle. Every call also gets the shared listener, and a slot
 * whose view the layout lacks is skipped.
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

class PreviewFourArticlesHolder(itemView: View) : ParallaxViewHolder<Article>(itemView) {

    override fun bindItem() { }

    override fun bind(










            service: Service,


            model: Article,


            listener: ArticleListener,


            pdfDocumentController: PdfDocumentController?,


            articlePreviewLayoutManager: PageSizer,


            mode: ArticleSource2) {

        // The holder only accepts ArticleGroupModel items; any other Article fails this cast.
        val articleGroupModel = model as ArticleGroupModel

        val article1 = itemView.findViewById<ViewGroup>(R.id.article1)
        // Each lookup may return null, and then both the slot and its item index are skipped.
        if (article1 != null) {

            // Only this slot uses the lead binder, and 12 is a fixed value, not derived from the
            // item.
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
        if (article3 != null) {

            ArticleBinder.bindArticle(


                    listener,


                    article3,

                    articleGroupModel.items[2].article, articleGroupModel.items[2].options)
        }

        val article4 = itemView.findViewById<ViewGroup>(R.id.article4)
        // Reads items[3], so a group with fewer than four items fails once this slot exists.
        if (article4 != null) {

            ArticleBinder.bindArticle(


                    listener,


                    article4,

                    articleGroupModel.items[3].article, articleGroupModel.items[3].options)
        }
    }

    companion object PreviewFourArticlesCompanion
}
