/*
 * Merges a loaded batch of interest tags with the tags already held and publishes the result
 * through the search view model.
 */
package app.publications.hub

import account.InterestManager
import app.common.Resource
import articles.InterestTag

class LoaderResultLambda(
    private val items: List<InterestTag>?,
    private val loader: InterestManager,
    private val presenter: SearchViewModel,
) : Function1<Any, Unit> {
    override fun invoke(loaded: Any) {
        // Throws ClassCastException if the input is not a List; the element type is not checked.
        loaded as List<InterestTag>
        val newList = arrayListOf<InterestTag>()
        items?.let(newList::addAll)

        loader.mergeInterests(newList, loaded)
        presenter.interestsLive.run {
            postValue(value?.let {
                // More may exist when the batch reached maxInterests; null is posted if
                // interestsLive has no value yet.
                Resource.Success(newList, loaded.size >= loader.maxInterests)
            })
        }
    }
}
