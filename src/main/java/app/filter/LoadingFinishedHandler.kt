/*
 * Success callback that emits false to the owner's loading subject.
 */
package app.filter

class LoadingFinishedHandler(val owner: LibraryViewModel) : (List<Any?>) -> Unit {
    override fun invoke(p1: List<Any?>) {
        owner.isLoadingSubject.onNext(false)
    }
}
