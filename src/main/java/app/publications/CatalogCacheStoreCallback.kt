/*
 * Receives the stored publication list for a service and section, records the matching resource in
 * sectionIssues and reports it to callback. If a reload was flagged for that key meanwhile, it
 * clears the flag and requests the section again, so callback can fire twice.
 */
package app.publications

import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.Publication
import com.evsanor.pressreader.android.publications.model.Section
import app.common.Resource

class CatalogCacheStoreCallback(private val owner: LatestIssuesRepository,
                                        private val key: Pair<Service, Section>,
                                        private val items: List<Publication>, private val cached: Resource<List<Publication>>,
                                        private val callback: (Resource<List<Publication>>) -> Unit) : (List<Publication>?) -> Unit {
    override fun invoke(info: List<Publication>?) {
        // The flag is read first so the reload decision holds whatever the result was.
        val shouldReload = owner.sectionPendingReloads[key] ?: false
        when {
            // Identity, not equality: the same list instance keeps cached unchanged. Any other
            // non-null list becomes cached.withData(info). On null, nothing is stored or reported.
            info === items -> {
                owner.sectionIssues[key] = cached
                callback(cached)
            }
            info != null -> {
                val listData = cached.withData(info)
                owner.sectionIssues[key] = listData
                callback(listData)
            }
        }
        if (shouldReload) {
            owner.sectionPendingReloads.remove(key)
            owner.getSectionIssues(key, callback)
        }
    }
}
