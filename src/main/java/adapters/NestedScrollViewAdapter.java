package adapters;

import android.view.View;

import androidx.core.widget.NestedScrollView;

/**
 * Tells an over-scroll controller whether a scroll view is at the start or end of its content.
 */
public final class NestedScrollViewAdapter {

    public final NestedScrollView view;

    public NestedScrollViewAdapter(NestedScrollView view) {
        this.view = view;
    }

    public View getView() {
        return view;
    }

    public boolean isInAbsoluteStart() {
        return !view.canScrollVertically(-1);
    }

    public boolean isInAbsoluteEnd() {
        return !view.canScrollVertically(1);
    }
}
