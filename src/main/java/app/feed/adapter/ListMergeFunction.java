package app.feed.adapter;

import com.evsanor.pressreader.android.reading.nativeflow.views.NewspaperListView;

import java.util.List;

import app.search.SearchAdapter2;
import app.search.ValueHolder;
import io.reactivex.functions.BiFunction;

/**
 * Combines two result lists into the target holder, preferring the first when it has items.
 */
public final class ListMergeFunction implements NewspaperListView.Listener, BiFunction {
    public final Object target;

    public ListMergeFunction(Object obj) {
        this.target = obj;
    }

    @Override
    public final Object apply(Object obj, Object obj2) {
        // The target must be a SearchAdapter2.SearchResult, or the cast throws.
        SearchAdapter2.SearchResult valueHolder = (SearchAdapter2.SearchResult) this.target;
        List list = (List) obj;
        List list2 = (List) obj2;
        valueHolder.value.history = list;
        // Falls back to the second list when the first one is empty.
        if (list == null || list.isEmpty()) {
            valueHolder.value.history = list2;
        }
        // The same holder passed in at construction is returned, mutated in place.
        return valueHolder;
    }
}
