package hub

import app.publications.hub.PublicationsFeedViewModel
import com.evsanor.pressreader.android.core.catalog.Catalog
import io.reactivex.functions.Consumer

/** Loads the triggered catalog again from the server. */
class ReloadTriggerConsumer(private val viewModel: PublicationsFeedViewModel) : Consumer<Catalog> {
    override fun accept(catalog: Catalog) {
        viewModel.reloadCatalog(catalog)
    }
}
