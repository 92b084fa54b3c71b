/*
 * Binds a hub item to a publications home view, passing its title, id object, publication list and
 * description. Saved Parcelable state is reused only while the item's hash code matches the one
 * bound last.
 */
package publications.hub

import android.os.Parcelable
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.home.view.PublicationsHomeView
import com.evsanor.pressreader.android.publications.model.HubItem
import com.evsanor.pressreader.android.publications.model.toHubItemViewPublications
import app.feed.ArticleListener
import app.articles2.ArticleSource2
import app.catalog.items.Article
import app.article.HubItemModel
import app.reading.PageSizer
import app.pdf.PdfDocumentController
import app.feed.adapter.ParallaxViewHolder

class PublicationsHomeViewHolder(itemView: PublicationsHomeView) : ParallaxViewHolder<Article>(itemView) {

    private var lastHashCode: Int = 0
    private var savedState: Parcelable? = null

    override fun bind(service: Service,
                      model: Article,
                      listener: ArticleListener,
                      pdfController: PdfDocumentController?,
                      articlePreviewLayoutManager: PageSizer,
                      mode: ArticleSource2) {
        val viewModel = model as HubItemModel

        val view = itemView as PublicationsHomeView
        view.setSingleTitle(viewModel.item.title)
        view.setIdObject(viewModel.item.idObject)

        val hashCode = viewModel.item.hashCode()

        // The same hash as the last bind keeps savedState. A different item clears it, so state
        // kept for one item is never handed to another.
        val state = if (this.lastHashCode == hashCode) {
            this.savedState
        } else {
            this.savedState = null
            null
        }

        val items: List<HubItem.Newspaper> = viewModel.item.newspapers
        // Newspapers take precedence; the item's publications are used only when the newspaper
        // list is empty.
        val publications = if (items.isEmpty()) viewModel.item.publications else items

        // A null description is passed as an empty string, and the mode is always All.
        view.bindPublications(publications.toHubItemViewPublications(),
                viewModel.item.description ?: "",
                state,
                NewspaperFilter.Mode.All)
        // Recorded after binding, so the next bind compares against this item.
        this.lastHashCode = hashCode
    }

    override fun bindItem() {
        // Nothing to bind here
    }
}
