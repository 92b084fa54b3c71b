/*
 * Span size lookup that gives every grid position exactly one span.
 */
package app.layout;

import androidx.recyclerview.widget.GridLayoutManager;

final public class SingleSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    public SingleSpanSizeLookup() {
        super();
    }

    @Override
    public final int getSpanSize(int position) {
        return 1;
    }
}
