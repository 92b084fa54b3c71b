/*
 * Success path of the catalog load: stores the new categories and query, or restores the prior
 * state, reports to the callback, then replays a load requested meanwhile.
 */
package app.publications

import app.catalog.Category
import app.common.Resource
import kotlin.Pair
import kotlin.Unit

class CatalogResultHandler(private val newspapers: List<Category>, private val presenter: NewspapersRepository, private val previousState: Resource<List<Category>>, private val callback: (Resource<List<Category>>) -> Unit) : Function1<Pair<List<Category>, String>, Unit> {
    override fun invoke(pair: Pair<List<Category>, String>) {
        // Reference check: only the shortcut branch hands back the repository's own empty list, so
        // that case means no new data arrived.
        if (pair.first !== newspapers) {
            presenter.query = pair.second
            presenter.state = Resource.Success(pair.first, false)
        } else {
            presenter.state = previousState
        }

        callback(presenter.state)

        if (presenter.isPending) {
            presenter.isPending = false
            // The replay reuses this load's callback, not the callback of the call that set
            // isPending.
            presenter.load(callback)
        }
    }
}
