/*
 * RecyclerView decoration that gives page slider items horizontal offsets of 8dp scaled by screen
 * density, with no vertical offset.
 */
package com.evsanor.pressreader.android.pageslider;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.ads2.DeviceTypes;

public final class OffsetDecoration extends RecyclerView.ItemDecoration {
    // Negative offsets pull neighbouring pages together; the first and last
    // items get a positive offset on their outer edge.
    @Override
    public final void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
        int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
        int offset = (int) (DeviceTypes.density * 8);
        int endOffset = -offset;
        // Example with density 2 (16px): the first item gets left 16 and right -16, the last gets
        // left -16 and right 16, and middle items get -16 on both sides. A one-item list takes the
        // first-item branch.
        if (position != 0) {
            if (position == recyclerView.getAdapter().getItemCount() - 1) {
                int lastOffset = (int) (8 * DeviceTypes.density);
                offset = endOffset;
                endOffset = lastOffset;
            } else {
                offset = endOffset;
            }
        }
        rect.set(offset, 0, endOffset, 0);
    }
}
