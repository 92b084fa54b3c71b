/*
 * Shared comparator that orders Collection objects by name with case-sensitive String.compareTo.
 * Passing anything other than a Collection fails with ClassCastException.
 */
package app.collections4;

import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;

import java.util.Comparator;

public final class CollectionComparator implements Comparator {

    public static final CollectionComparator INSTANCE = new CollectionComparator();

    @Override
    public final int compare(Object o1, Object o2) {
        Collection col1 = (Collection) o1;
        Collection col2 = (Collection) o2;
        return col1.name.compareTo(col2.name);
    }
}
