package jobs;

import com.evsanor.pressreader.android.pageslider.PageSliderView;

/**
 * Runs after the page strip jumped to the current page: the strip drives the scrolling again, so
 * the section list and the label follow it.
 */
public final class ScrollTask implements Runnable {
    public final PageSliderView slider;
    public final int kind;

    public ScrollTask(PageSliderView slider, int kind) {
        this.slider = slider;
        this.kind = kind;
    }

    @Override
    public void run() {
        slider.selectPageView();
    }
}
