/*
 * Orders catalog bundle items by the sort value of the Bundle each one wraps, highest first; any
 * element that is not a CatalogItem.BundleItem fails the cast.
 */
package app.catalog.sort;

import catalogitems.CatalogItem;

import com.evsanor.pressreader.android.core.catalog.bundles.Bundle;

import kotlin.comparisons.ComparisonsKt;

import java.util.Comparator;

public final class CatalogBundleComparator<T> implements Comparator {
    // Descending order
    @Override
    public final int compare(Object first, Object second) {
        Bundle firstBundle = ((CatalogItem.BundleItem) first).getBundle();
        Bundle secondBundle = ((CatalogItem.BundleItem) second).getBundle();
        // With the arguments swapped, a null sort value, which compareValues treats as smallest,
        // would sort last.
        return ComparisonsKt.compareValues(secondBundle.getSortValue(), firstBundle.getSortValue());
    }
}
