/*
 * Error path of the catalog load: any failure moves the repository's state to an error and passes
 * that state to the caller's callback.
 */
package app.publications

import app.catalog.Category
import app.common.Resource
import kotlin.Unit
import kotlin.jvm.functions.Function1

class CatalogErrorHandler(private val presenter: NewspapersRepository, private val callback: (Resource<List<Category>>) -> Unit) : Function1<Throwable, Unit> {

    override fun invoke(e: Throwable) {
        presenter.state = presenter.state.toError("", true)
        callback(presenter.state)
    }
}
