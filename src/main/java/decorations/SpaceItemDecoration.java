/*
 * Gives each child of a horizontal RecyclerView a right offset of spacing pixels, except the
 * adapter's last item, so gaps appear only between items.
 */
package decorations;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The same gap after every item of a horizontal list but the last.
 */
public final class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    public final int spacing;

    public SpaceItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        RecyclerView.Adapter<?> adapter = parent.getAdapter();
        // A child with no adapter position, or a list with no adapter, gets no gap. With 5 items,
        // positions 0 to 3 get the gap and position 4 does not.
        boolean last = position == RecyclerView.NO_POSITION || adapter == null || position == adapter.getItemCount() - 1;
        outRect.set(0, 0, last ? 0 : spacing, 0);
    }
}
