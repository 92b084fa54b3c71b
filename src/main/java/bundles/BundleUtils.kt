/*
 * True when some product is Active, matches cids through its bundleItems or, when those are empty,
 * through existingBundles, and, if withBundle is set, has a bundleProduct that includesBundle.
 */
package bundles

import app.catalog2.anyBundleMatches
import app.catalog.ProductStatus
import com.evsanor.pressreader.android.core.catalog.bundles.Bundle

fun List<UserBundleProduct>.hasMatchingActiveBundle(
    cids: List<String>,
    withBundle: Boolean,
    existingBundles: List<Bundle>?
): Boolean {
    return any { activeBundle ->
        val hasMatch = if (activeBundle.bundleItems.isNotEmpty()) {
            activeBundle.bundleItems.any { it.catalogId in cids }
        } else {
            // A null existingBundles counts as no match.
            existingBundles != null && existingBundles.anyBundleMatches(cids, withBundle)
        }
        hasMatch && activeBundle.status == ProductStatus.Active && (!withBundle || activeBundle.bundleProduct.includesBundle)
    }
}
