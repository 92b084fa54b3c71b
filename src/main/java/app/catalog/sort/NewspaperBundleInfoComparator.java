package app.catalog.sort;

import com.evsanor.pressreader.android.core.catalog.bundles.NewspaperBundleInfo;

import kotlin.comparisons.ComparisonsKt;

import java.util.Comparator;

import kotlin.Pair;

/**
 * Sorts pairs by the NewspaperBundleInfo in their second slot, highest sort value first; the other half
 * of each pair is ignored.
 */
public final class NewspaperBundleInfoComparator<T> implements Comparator {
    // Descending order by the bundle info held in each pair
    @Override
    public final int compare(Object first, Object second) {
        // Each element must be a Pair whose second holds a NewspaperBundleInfo, otherwise the cast
        // throws.
        NewspaperBundleInfo firstInfo = (NewspaperBundleInfo) ((Pair) first).getSecond();
        NewspaperBundleInfo secondInfo = (NewspaperBundleInfo) ((Pair) second).getSecond();
        return ComparisonsKt.compareValues(secondInfo.sortValue, firstInfo.sortValue);
    }
}
