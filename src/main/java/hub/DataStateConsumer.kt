package hub

import app.publications.hub.PublicationsFeedViewModel
import io.reactivex.functions.Consumer

/** Back online the hub loads again; offline it shows what it has. */
class DataStateConsumer(private val viewModel: PublicationsFeedViewModel) : Consumer<Boolean> {
    override fun accept(online: Boolean) {
        if (online) viewModel.refresh() else viewModel.refreshSections()
    }
}
