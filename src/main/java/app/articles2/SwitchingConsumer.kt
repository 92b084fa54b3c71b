/*
 * Routes an Rx value by kind: it either switches an article dialog's service or fills a
 * collections store's source and announces it.
 */
package app.articles2

import app.ads2.ActiveServiceHolder
import app.collections.CollectionsStore
import app.bus.EventBus
import app.events.ArticleEvent
import app.events.ServiceChanged
import io.reactivex.functions.Consumer
import com.google.gson.JsonElement

class SwitchingConsumer(val target: Any, val kind: Int) : Consumer<Any> {
    // Kind 0 applies a service change to an article dialog; any other kind stores loaded collections.
    override fun accept(value: Any) {
        when (kind) {
            0 -> (target as ArticleDialog).run {
                // A null secondaryService, or one whose id differs from the current service, falls
                // back to the active service.
                service = if ((value as ServiceChanged).secondaryService?.let { it.id == service?.id } == true)
                    value.service
                else
                    ActiveServiceHolder.getActiveService()
                // Releasing this marker lets requests that were waiting on the service change
                // continue.
                pendingRequests.release(ServiceChanged::class.java)
            }
            else -> (target as CollectionsStore).run {
                // Expects an object with a "collections" array of strings; any other shape throws.
                source.collections = (value as JsonElement).asJsonObject.getAsJsonArray("collections").map { it.asString }
                EventBus.instance.post(ArticleEvent(source))
            }
        }
    }
}
