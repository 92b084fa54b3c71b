/*
 * Binds a one-article group: the model is cast to ArticleGroupModel, and item 0's article and
 * options go to the article1 view through ArticleBinder.bindArticle along with the listener.
 * Nothing is bound when the layout has no article1 view.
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

class SingleArticleAltHolder(itemView: View) : ParallaxViewHolder<Article>(itemView) {

    override fun bindItem() { }

    override fun bind(









            service: Service,


            model: Article,


            listener: ArticleListener,

            pdfDocumentController: PdfDocumentController?,


            articlePreviewLayoutManager: PageSizer,


            mode: ArticleSource2) {

        // Any Article that is not an ArticleGroupModel makes this cast throw.
        val articleGroupModel = model as ArticleGroupModel

        val article1 = itemView.findViewById<ViewGroup>(R.id.article1)
        // items[0] is read only inside this check, so an empty group passes when the view is
        // missing.
        if (article1 != null) {

            ArticleBinder.bindArticle(


                    listener,


                    article1,

                    articleGroupModel.items[0].article, articleGroupModel.items[0].options)
        }
    }

    companion object SingleArticleAltCompanion
}
