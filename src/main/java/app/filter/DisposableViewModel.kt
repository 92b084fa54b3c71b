/*
 * Base ViewModel whose CompositeDisposable is cleared in onCleared, ending subclass subscriptions.
 */
package app.filter

import androidx.lifecycle.ViewModel
import io.reactivex.disposables.CompositeDisposable

abstract class DisposableViewModel : ViewModel() {
    val disposables = CompositeDisposable()
    var retryCount = 0
    var loadStage = 0

    override fun onCleared() {
        disposables.clear()
    }
}
