package decorations;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.ads2.DeviceTypes;

/**
 * Even gaps between the items of a list, without a gap on the outer edges. With a span count it
 * spaces a grid (8 dp between columns and rows); with a page list it spaces a horizontal row,
 * mirrored for right-to-left.
 */
public final class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    public final int spanCount;
    public final int spacing;
    public final boolean isRtl;
    public final boolean horizontal;

    public GridSpacingDecoration(int spanCount) {
        this.spanCount = Math.max(1, spanCount);
        this.spacing = (int) (8 * DeviceTypes.density);
        this.isRtl = false;
        this.horizontal = false;
    }

    public GridSpacingDecoration(boolean isRtl, int spacing, List pages) {
        this.spanCount = 1;
        this.spacing = spacing;
        this.isRtl = isRtl;
        this.horizontal = true;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        if (horizontal) {
            RecyclerView.Adapter<?> adapter = parent.getAdapter();
            boolean last = adapter == null || position == adapter.getItemCount() - 1;
            int gap = last ? 0 : spacing;
            outRect.set(isRtl ? gap : 0, 0, isRtl ? 0 : gap, 0);
            return;
        }
        // Each column gives up the same share of the gaps, so all cells keep the same width.
        int column = position % spanCount;
        outRect.left = column * spacing / spanCount;
        outRect.right = spacing - (column + 1) * spacing / spanCount;
        outRect.top = position >= spanCount ? spacing : 0;
        outRect.bottom = 0;
    }
}
