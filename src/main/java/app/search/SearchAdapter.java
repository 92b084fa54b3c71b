/*
 * Base for list adapters that also filter; reset is a no-op hook that subclasses may override.
 */
package app.search;

import android.widget.BaseAdapter;
import android.widget.Filterable;

public abstract class SearchAdapter extends BaseAdapter implements Filterable {

    public void reset() {}
}
