/*
 * Compact page thumbnail cell. It inflates the compact layout and measures its image width from
 * page bounds decoded at compactImageHeight. That height is read once from resources when the
 * class loads. The bounds come from the page's issue, where the base view uses the library item.
 */
package com.evsanor.pressreader.android.pageslider;

import android.content.Context;
import android.util.AttributeSet;

import com.evsanor.camdennews.android.R;

import app.di4.AppContainer;

import imaging.PageImageLoader;

public class PageSliderCompactPageView extends PageSliderPageView {
    public static int compactImageHeight = AppContainer.current().appContext.getResources().getDimensionPixelOffset(R.dimen.slider_compact_item_image_height);

    @Override
    public int getLayoutId() {
        return R.layout.page_slider_page_compact;
    }

    @Override
    public int measureImageWidth() {
        return PageImageLoader.decodeBounds(this.page.layout.getIssue(), this.page.number, compactImageHeight).outWidth;
    }

    public PageSliderCompactPageView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    static {
        AppContainer.current().appContext.getResources().getDimensionPixelOffset(R.dimen.slider_compact_item_width);
    }
}
