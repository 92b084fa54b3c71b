/*
 * Picks the second stage of the catalog load from a Boolean. True skips all work; false zips a
 * filter task with the current service's image URLs on the io scheduler.
 */
package app.publications

import app.account4.ImageUrlRepository
import app.catalog.Category
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import kotlin.Pair

class CatalogLoadOnEmpty(private val newspapers: List<Category>, private val presenter: NewspapersRepository) : Function1<Boolean, Single<Pair<List<Category>, String>>> {

    override fun invoke(it: Boolean): Single<Pair<List<Category>,String>> =

            if (it) {
                // Returning the exact list instance it was given lets CatalogResultHandler spot
                // this branch by identity and restore the earlier state.
                Single.just(newspapers to "")
            } else {
                Single.zip(
                        Single.fromCallable(NewspaperFilterTask.INSTANCE),
                        ImageUrlRepository.getImagesUrls(presenter.currentService()),
                        CategoriesCombiner)
                        .subscribeOn(Schedulers.io())
            }
}
