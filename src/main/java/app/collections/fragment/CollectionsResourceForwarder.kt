/*
 * Hands every non-null collections resource to onCollectionsResource, which subclasses such as
 * RssCollectionsFragment may override, and drops null emissions without a call.
 */
package app.collections.fragment

import app.collections.model.CollectionsData
import app.common.Resource

// Forwards non-null collections resources to the fragment
internal class CollectionsResourceForwarder(
    private val fragment: CollectionsBaseFragment
) : (Resource<CollectionsData>?) -> Unit {

    override fun invoke(resource: Resource<CollectionsData>?) {
        resource?.let {
            fragment.onCollectionsResource(it)
        }
    }
}
