/*
 * On each call, sets the mediator's value to a fresh merge from the owner. The resource passed in
 * is ignored, and LiveData requires this setter to run on the main thread.
 */
package app.publications.hub

import app.common.Resource
import com.evsanor.pressreader.android.publications.model.PublicationsSearchResult
import androidx.lifecycle.MediatorLiveData

class SearchResultPublisher(
    private val result: MediatorLiveData<Resource<PublicationsSearchResult>>,
    private val owner: PublicationsSearchViewModel,
) : (Resource<*>?) -> Unit {
    override fun invoke(it: Resource<*>?) {
        result.value = owner.mergePublicationsResults()
    }
}
