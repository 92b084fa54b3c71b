/*
 * Goes through the page views now attached to the slider's RecyclerView and calls
 * updateImage(false) on each one whose page is listed in pages. Nothing happens unless the
 * controller is a PageSliderView.SliderController. A SectionHolder can show two pages side by
 * side, so its left and right views are each checked. Only attached children are visited, so pages
 * scrolled out of view keep their current image.
 */
package com.evsanor.pressreader.android.newspaperview;

import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.pressreader.android.pageslider.PageSliderController;
import com.evsanor.pressreader.android.pageslider.PageSliderPageView;
import com.evsanor.pressreader.android.pageslider.PageSliderView;

import java.util.List;

import app.pageslider.SectionHolder;

/**
 * Shows thumbnails found in the slider's cache: the page views showing those pages take their images from the cache.
 */
public final class PageSliderTask implements Runnable {
    public final PageSliderController controller;
    public final List<?> pages;
    public final int kind;

    public PageSliderTask(PageSliderController controller, List<?> pages, int kind) {
        this.controller = controller;
        this.pages = pages;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (!(controller instanceof PageSliderView.SliderController)) {
            return;
        }
        RecyclerView pageView = ((PageSliderView.SliderController) controller).view.pageView;
        for (int i = 0; i < pageView.getChildCount(); i++) {
            RecyclerView.ViewHolder holder = pageView.getChildViewHolder(pageView.getChildAt(i));
            if (holder instanceof SectionHolder) {
                update(((SectionHolder) holder).pageSliderPageView);
                update(((SectionHolder) holder).pageViewRight);
            }
        }
    }

    private void update(PageSliderPageView view) {
        // A missing view, for example an empty right half, or a view with no page yet, is skipped;
        // the match uses the page objects' equals.
        if (view != null && view.page != null && pages.contains(view.page)) {
            view.updateImage(false);
        }
    }
}
