package app.norvolio

import com.evsanor.pressreader.android.oem.Main
import app.di4.AppContainer
import java.util.concurrent.Callable
import app.library.CollectionMapper
import app.library.CatalogUpdateErrorHandler
import app.library.MyLibraryCatalog
import app.library.ResetFlagRunnable
import io.reactivex.internal.operators.observable.ObservableFlatMapCompletableCompletable
import io.reactivex.Observable
import io.reactivex.CompletableSource
import io.reactivex.functions.Function
import app.library.LibraryItem

class LibraryCatalogTask(val activity: Main) : Callable<Unit> {

    /**
     * The items are requested with true. An empty result clears the flag at once, because no
     * subscription will ever reset it.
     */
    @Suppress("UNCHECKED_CAST")
    override fun call() {
        val catalog = activity.myLibraryCatalog
        // The shared flag keeps a second update from starting while one is still running.
        if (!MyLibraryCatalog.isReloading) {
            MyLibraryCatalog.isReloading = true
            val items = AppContainer.current().userRepository.getItems()
            if (items.isEmpty()) {
                MyLibraryCatalog.isReloading = false
            } else {
                // ResetFlagRunnable is passed as the completion handler, while the error path goes
                // to CatalogUpdateErrorHandler.
                ObservableFlatMapCompletableCompletable(Observable.fromIterable(items), CollectionMapper(catalog, false, 0) as Function<LibraryItem, CompletableSource>, false)
                    .subscribe(ResetFlagRunnable.INSTANCE, CatalogUpdateErrorHandler.INSTANCE)
            }
        }
    }
}
