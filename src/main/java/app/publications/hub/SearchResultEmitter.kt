/*
 * Whenever a source resource changes, replaces the mediator's value with the owner's merged
 * publications result. The triggering resource is not read, so every change re-merges all sources.
 */
package app.publications.hub

import app.common.Resource
import com.evsanor.pressreader.android.publications.model.PublicationsSearchResult
import androidx.lifecycle.MediatorLiveData

class SearchResultEmitter(
    private val result: MediatorLiveData<Resource<PublicationsSearchResult>>,
    private val owner: PublicationsSearchViewModel,
) : (Resource<*>?) -> Unit {
    override fun invoke(it: Resource<*>?) {
        result.value = owner.mergePublicationsResults()
    }
}
