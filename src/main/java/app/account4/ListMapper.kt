package app.account4

import io.reactivex.Observable

/**
 * Wraps a list in an Observable via Observable.fromIterable.
 */
class ListMapper : Function1<List<*>, Observable<*>> {

    companion object {
        val instance = ListMapper()
    }

    override fun invoke(p1: List<*>): Observable<*> {
        return Observable.fromIterable(p1)
    }
}
