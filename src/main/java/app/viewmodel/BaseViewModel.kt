package app.viewmodel

import androidx.lifecycle.ViewModel
import app.mvi.ViewResult
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject

/**
 * View model of a screen: the view sends [ViewEvent]s to [onEvent] and observes [state] (the
 * latest one first) and the one-off [results].
 */
abstract class BaseViewModel : ViewModel() {

    abstract fun initialState(): ViewState

    private val stateSubject: BehaviorSubject<ViewState> by lazy { BehaviorSubject.createDefault(initialState()) }

    private val resultSubject: PublishSubject<ViewResult> = PublishSubject.create()

    val state: Observable<ViewState>
        get() = stateSubject

    val results: Observable<ViewResult>
        get() = resultSubject

    open fun onEvent(event: ViewEvent) {
        handleEvent(event)
    }

    open fun handleEvent(event: ViewEvent) {}

    fun updateState(state: ViewState) {
        stateSubject.onNext(state)
    }

    fun postEvent(result: ViewResult) {
        resultSubject.onNext(result)
    }

    /** Sends the view's event to the model, as [onEvent]. */
    fun dispatch(event: ViewEvent) {
        onEvent(event)
    }
}
