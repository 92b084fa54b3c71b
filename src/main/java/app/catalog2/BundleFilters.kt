/*
 * Reports whether any bundle has status 1, is available when excludeDropped is set, and includes
 * all titles or any of the given ids.
 */
package app.catalog2

import com.evsanor.pressreader.android.core.catalog.bundles.Bundle

fun List<Bundle>.anyBundleMatches(
        catalogIds: List<String>,
        excludeDropped: Boolean
): Boolean = this.any { b ->
        b.status == 1
                && (!excludeDropped || b.isAvailable)
                && (b.includesAllTitles() || b.includesAnyTitle(*catalogIds.toTypedArray()))
}
