/*
 * Pads the two ends of the page strip with each end item's own divider width and leaves the inner
 * items unpadded.
 */
package com.evsanor.pressreader.android.pageslider;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.pageslider.PageSliderAdapter;
import app.pageslider.SliderItem;

public final class PageSliderSpacing extends RecyclerView.ItemDecoration {
    PageSliderSpacing() {
    }

    @Override
    public final void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
        int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
        SliderItem item = ((PageSliderAdapter) recyclerView.getAdapter()).getItem(position);
        // With three items, item 0 gets its divider width on the left and item 2 on the right; a
        // lone item gets only the left padding.
        rect.set(position == 0 ? item.dividerWidth : 0, 0, position != 0 && position == recyclerView.getAdapter().getItemCount() - 1 ? item.dividerWidth : 0, 0);
    }
}
