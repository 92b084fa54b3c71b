/*
 * Orders Bundle objects by their sort value, highest first; an element that is not a Bundle makes
 * the cast fail with ClassCastException.
 */
package app.catalog.sort;

import com.evsanor.pressreader.android.core.catalog.bundles.Bundle;

import kotlin.comparisons.ComparisonsKt;

import java.util.Comparator;

public final class BundleComparator<T> implements Comparator {
    // Descending order
    @Override
    public final int compare(Object first, Object second) {
        Bundle firstBundle = (Bundle) first;
        Bundle secondBundle = (Bundle) second;
        return ComparisonsKt.compareValues(secondBundle.getSortValue(), firstBundle.getSortValue());
    }
}
