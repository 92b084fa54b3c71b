/*
 * A deferred task that moves a newspaper view to a fixed page. It captures a slider and a page
 * index, and when run asks the slider's current newspaper holder to go to that page.
 */
package app.pageslider;

import app.click.NewspaperViewHolder;

import com.evsanor.pressreader.android.NewspaperView;
import com.evsanor.pressreader.android.pageslider.PageSliderView;

public final class PageScrollRunnable implements Runnable {
    public final PageSliderView slider;
    public final int pageIndex;

    public PageScrollRunnable(PageSliderView slider, int pageIndex) {
        this.slider = slider;
        this.pageIndex = pageIndex;
    }

    @Override
    public void run() {
        final PageSliderView slider = this.slider;
        final int pageIndex = this.pageIndex;
        final NewspaperViewHolder newspaperHolder = slider.newspaperViewHolder;
        // The slider may have no newspaper holder when the task runs; in that case the task does
        // nothing.
        if (newspaperHolder != null) {
            final NewspaperView newspaperView = newspaperHolder.newspaperView;
            newspaperView.goToPage(pageIndex);
        }
    }
}
