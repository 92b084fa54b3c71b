/*
 * Holds state shared by library view models: the cover size in pixels, a base URL set by
 * subclasses, and subscriptions that are cleared with the view model.
 */
package app.issues

import io.reactivex.disposables.CompositeDisposable
import androidx.lifecycle.ViewModel

abstract class LibraryBaseViewModel : ViewModel() {

    @JvmField
    var coverWidth: Int = 0
    @JvmField
    var coverHeight: Int = 0
    @JvmField
    var baseUrl: String = ""

    @JvmField
    val subscriptions: CompositeDisposable = CompositeDisposable()

    public override fun onCleared() {
        subscriptions.clear()
    }
}
