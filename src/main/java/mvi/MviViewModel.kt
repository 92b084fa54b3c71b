package mvi

import androidx.lifecycle.ViewModel
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject

/**
 * A view model in the model-view-intent style: the view sends [ViewEvent]s to [onEvent], and
 * observes the [viewState] (always the latest state) and the one-off [effects].
 */
abstract class MviViewModel<E : ViewEvent, S : ViewState, F : Any> : ViewModel() {

    abstract fun createInitialState(): S

    abstract fun onEvent(event: E)

    /**
     * Releases what the view model holds; called when it is cleared.
     */
    open fun dispose() {}

    private val stateSubject: BehaviorSubject<S> by lazy { BehaviorSubject.createDefault(createInitialState()) }

    private val effectSubject: PublishSubject<F> = PublishSubject.create()

    /**
     * The current state; read it to make the next one.
     */
    val stateLazy: Lazy<S> = object : Lazy<S> {
        override val value: S
            get() = stateSubject.value!!

        override fun isInitialized(): Boolean = true
    }

    val viewState: Observable<S>
        get() = stateSubject

    val effects: Observable<F>
        get() = effectSubject

    fun setState(state: S) {
        stateSubject.onNext(state)
    }

    fun sendEffect(effect: F) {
        effectSubject.onNext(effect)
    }

    final override fun onCleared() {
        dispose()
        super.onCleared()
    }
}
