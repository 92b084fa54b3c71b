/*
 * Compact variant of the page slider. It hides the section row, uses OffsetDecoration for spacing,
 * and builds an adapter whose page widths come from image bounds decoded at the compact thumbnail
 * height. Attaching a page view makes that page current on the controller and refreshes the
 * adapters. A scroll to the page is scheduled afterwards, even if that step throws. The view
 * reports itself as a tablet and sizes its pages area from a dimension plus 40dp, or zero when
 * pages are disabled.
 */
package com.evsanor.pressreader.android.pageslider;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.recyclerview.widget.RecyclerView;

import articles.Page;

import com.evsanor.camdennews.android.R;

import app.ads2.DeviceTypes;

import imaging.PageImageLoader;

import app.pageslider.PageSliderAdapter;
import app.pageslider.SectionHolder;
import app.pageslider.TextVisibilityHolder;

import app.navigation.ActivityUtils;
import android.view.View;
public class PageSliderCompact extends PageSliderView {
    public PageSliderCompact(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // The hidden section row takes no space.
        findViewById(R.id.sectionViewParent).setVisibility(View.GONE);
    }

    @Override
    public final void selectPageView() {
    }

    @Override
    public final RecyclerView.ItemDecoration createItemDecoration() {
        return new OffsetDecoration();
    }

    @Override
    public final PageSliderAdapter createPageAdapter() {
        return new PageSliderAdapter(ActivityUtils.getActivity(getContext()), controller) {
            @Override
            public int measurePageWidth(Page page) {
                // This uses the same measurement as PageSliderCompactPageView.measureImageWidth,
                // so the adapter's width and the view's width agree.
                return PageImageLoader.decodeBounds(page.layout.getIssue(), page.number, PageSliderCompactPageView.compactImageHeight).outWidth;
            }

            @Override
            public void attachPageView(PageSliderPageView view) {
                try {
                    PageSliderCompact.this.controller.setCurrentPage(view.page);
                    PageSliderView pageSliderView = PageSliderCompact.this;
                    pageSliderView.scrollSource = pageSliderView.pageView;
                    pageSliderView.refreshAdapters(false, false);
                } finally {
                    PageSliderCompact.this.scheduleScrollTo(view.page.number);
                }
            }

            @Override
            public SectionHolder newViewHolder() {
                // The row is inflated with no parent, so no parent-derived layout params are
                // applied at inflate time.
                return new TextVisibilityHolder(LayoutInflater.from(PageSliderCompact.this.getContext()).inflate(R.layout.page_slider_compact_pages, null));
            }
        };
    }

    @Override
    public boolean isTablet() {
        return true;
    }

    @Override
    public int getLayout() {
        return R.layout.page_slider_compact;
    }

    @Override
    public int getPagesHeight() {
        // Example with pages enabled, a 100px dimension and density 2: 100 + 80 = 180px.
        return this.pagesEnabled ? getResources().getDimensionPixelOffset(R.dimen.slider_compact_item_image_height) + ((int) (((float) 40) * DeviceTypes.density)) : 0;
    }
}
