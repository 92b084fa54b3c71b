package decorations;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Spacing of a horizontal list of pages: the given space between pages and before the first and
 * after the last one (the list's outer padding), mirrored in right-to-left lists.
 */
public class SpacingDecoration extends RecyclerView.ItemDecoration {
    public final boolean isRtl;
    public final int space;
    public final List<?> items;

    public SpacingDecoration(boolean isRtl, int space, List<?> items) {
        this.isRtl = isRtl;
        this.space = space;
        this.items = items;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int count = items != null ? items.size() : state.getItemCount();
        int start = position == 0 ? space : space / 2;
        int end = position == count - 1 ? space : space / 2;
        outRect.set(isRtl ? end : start, 0, isRtl ? start : end, space);
    }
}
