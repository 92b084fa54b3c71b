/*
 * Filter base whose searching goes through search(query), with applyItem taking a chosen item.
 * Filter's own path is closed: performFiltering throws and publishResults does nothing.
 */
package app.search;

import android.widget.Filter;
import io.reactivex.Observable;

public abstract class SearchFilter<T extends ValueHolder> extends Filter {

    public abstract Observable<SearchAdapter2.SearchResult> search(String query);
    public abstract void applyItem(T item);

    @Override
    public final FilterResults performFiltering(CharSequence constraint) {
        throw new RuntimeException("Not implemented");
    }

    @Override
    public final void publishResults(CharSequence constraint, FilterResults results) {
    }
}
