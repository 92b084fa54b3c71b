/*
 * Builds a Single that runs LibraryLoadTask kind 0, maps the items with LibraryItemsMapper, then
 * calls LibraryListConsumer and LoadingFinishedHandler on success.
 */
package app.filter

import app.defaults.ActionConsumer
import app.transform.MapFunction
import io.reactivex.Single

class LibraryLoadPipeline(val owner: LibraryViewModel) : (Unit) -> Any? {
    override fun invoke(p1: Unit): Any? {
        return Single.fromCallable(LibraryLoadTask(owner, 0)).map(MapFunction(LibraryItemsMapper(owner), 1)).doOnSuccess(ActionConsumer(LibraryListConsumer(owner), 3)).doOnSuccess(ActionConsumer(LoadingFinishedHandler(owner), 4))
    }
}
