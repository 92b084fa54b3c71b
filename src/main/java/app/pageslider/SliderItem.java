/*
 * Width model for one slider item with a left and a right page: getTotalWidth adds the two page
 * widths, the divider width and a fixed padding read once from resources when the class loads.
 */
package app.pageslider;

import articles.Page;

import com.evsanor.camdennews.android.R;

import app.di4.AppContainer;

public final class SliderItem {
    public static final int sliderItemPadding = AppContainer.current().appContext.getResources().getDimensionPixelSize(R.dimen.slider_item_padding);
    public Page leftPage;
    public Page rightPage;
    public int dividerWidth;
    public int rightWidth;
    public int leftWidth;

    public final int getTotalWidth() {
        return dividerWidth + rightWidth + sliderItemPadding + leftWidth;
    }
}
