/*
 * Fills a three-story row by casting the model to ArticleGroupModel and binding items 0 to 2, in
 * order, with bindPlain into the child views article1 to article3. Its bind code is the same as in
 * ThreeArticleViewHolderA and ThreeArticleViewHolderC.
 */
package app.article.holders

import android.view.View
import android.view.ViewGroup
import app.articles2.ArticleSource2
import app.feed.ArticleListener
import app.feed.adapter.ArticleBinder
import app.feed.adapter.ParallaxViewHolder
import app.reading.PageSizer
import com.evsanor.camdennews.android.R
import com.evsanor.pressreader.android.core.Service
import app.catalog.items.Article
import com.evsanor.pressreader.android.reading.nativeflow.blocks.ArticleGroupModel
import app.pdf.PdfDocumentController

class ThreeArticleViewHolderB(itemView: View) : ParallaxViewHolder<Article>(itemView) {

    companion object {}

    override fun bind(service: Service, model: Article, listener: ArticleListener, pdfDocumentController: PdfDocumentController?, articlePreviewLayoutManager: PageSizer, mode: ArticleSource2) {
        // The cast fails with ClassCastException for models that are not groups.
        with(model as ArticleGroupModel) {
            itemView.apply {
                // Item n goes to view article(n+1); a group with fewer than three items fails at
                // the first present view whose index is missing.
                findViewById<ViewGroup>(R.id.article1)?.let { article -> ArticleBinder.bindPlain(listener, article, items[0].article, items[0].category) }
                findViewById<ViewGroup>(R.id.article2)?.let { article -> ArticleBinder.bindPlain(listener, article, items[1].article, items[1].category) }
                findViewById<ViewGroup>(R.id.article3)?.let { article -> ArticleBinder.bindPlain(listener, article, items[2].article, items[2].category) }
            }
        }
    }

    override fun bindItem() {
    }
}
