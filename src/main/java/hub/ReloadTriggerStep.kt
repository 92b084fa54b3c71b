package hub

import app.publications.hub.PublicationsFeedViewModel
import com.evsanor.pressreader.android.core.catalog.Catalog
import events.ReloadTriggerEvent
import io.reactivex.functions.Function
import org.reactivestreams.Publisher

/** The catalog of the current service, for a reload trigger; none without a service. */
class ReloadTriggerStep(private val viewModel: PublicationsFeedViewModel) : Function<ReloadTriggerEvent, Publisher<Catalog>> {
    override fun apply(event: ReloadTriggerEvent): Publisher<Catalog> =
        viewModel.catalogRepository.loadCatalog().toFlowable()
}
