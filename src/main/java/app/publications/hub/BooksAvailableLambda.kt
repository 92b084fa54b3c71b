/*
 * Turns a books-availability flag into a Completable that runs BooksAvailableTask with that flag
 * when subscribed.
 */
package app.publications.hub

import io.reactivex.Completable

class BooksAvailableLambda(private val viewModel: PublicationsHubViewModel) : Function1<Boolean, Completable> {

    override fun invoke(isBooksAvailable: Boolean): Completable {
        return Completable.fromAction(BooksAvailableTask(viewModel, isBooksAvailable))
    }
}
