/*
 * RxJava Function that copies an incoming List of Collection objects into a new ArrayList and
 * sorts the copy with CollectionSource.CollectionOrderComparator, so the input list keeps its
 * order.
 */
package app.collections4;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.reactivex.functions.Function;

public final class CollectionListSorter implements Function {

    public static final CollectionListSorter INSTANCE = new CollectionListSorter();

    @Override
    public final Object apply(Object collections) {
        List list = (List) collections;
        ArrayList sortedList = new ArrayList<>(list);
        Collections.sort(sortedList, new CollectionSource.CollectionOrderComparator());
        return sortedList;
    }
}
