/*
 * Orders IssueDateInfo objects by date, newest first, through one shared stateless instance.
 */
package app.account4;

import com.evsanor.pressreader.android.core.catalog.IssueDateInfo;

import java.util.Comparator;

public final class IssueDateComparator2 implements Comparator {

    public static final IssueDateComparator2 INSTANCE = new IssueDateComparator2();

    @Override // java.util.Comparator
    public final int compare(Object obj, Object obj2) {
        // Comparing the second date to the first reverses natural order, giving a descending sort.
        return ((IssueDateInfo) obj2).date.compareTo(((IssueDateInfo) obj).date);
    }
}
