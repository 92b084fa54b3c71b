/*
 * Orders Bundle objects by sort value, highest first: for values 3 and 7, compareValues(7, 3) is
 * positive, so the bundle with 3 sorts after the one with 7.
 */
package app.catalog.sort;

import com.evsanor.pressreader.android.core.catalog.bundles.Bundle;

import kotlin.comparisons.ComparisonsKt;

import java.util.Comparator;

public final class BundleInfoComparator<T> implements Comparator {
    // Descending order
    @Override
    public final int compare(Object first, Object second) {
        Bundle firstBundle = (Bundle) first;
        Bundle secondBundle = (Bundle) second;
        return ComparisonsKt.compareValues(secondBundle.getSortValue(), firstBundle.getSortValue());
    }
}
