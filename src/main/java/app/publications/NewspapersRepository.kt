/*
 * Runs the category catalog load as a small state machine. Idle starts a load, Loading only marks
 * a pending request, and any other state is returned at once. Work runs on io and the handlers
 * write state back on the main thread.
 */
package app.publications

import app.catalog.Category
import app.common.Resource
import app.di4.AppContainer
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import kotlin.Unit

class NewspapersRepository {

    private val disposables = CompositeDisposable()

    var state: Resource<List<Category>> = Resource.Idle()

    var query: String? = null

    var isPending = false

    fun load(callback: (Resource<List<Category>>) -> Unit): Resource<List<Category>>? {
        if (state is Resource.Loading) {
            // A call made during a load gets null; CatalogResultHandler starts one more load when
            // the current one succeeds.
            isPending = true
            return null
        } else if (state is Resource.Idle) {
            // With no current service the state stays Idle and nothing is scheduled, so a later
            // call can try again.
            if (currentService() != null) {
                val oldState = state
                // Saved before switching so CatalogResultHandler can restore it when nothing new
                // loads.
                state = oldState.toLoading()

                val newspapers = mutableListOf<Category>()
                disposables.add(Single.fromCallable(CatalogEmptyCallable(this))
                        .flatMap(CatalogLoadOnEmpty(newspapers, this)::invoke)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(CatalogResultHandler(newspapers, this, oldState, callback)::invoke, CatalogErrorHandler(this, callback)::invoke)
                )
            }
            return null
        } else {
            return state
        }
    }

    fun currentService() = AppContainer.current().serviceManager.current
}
