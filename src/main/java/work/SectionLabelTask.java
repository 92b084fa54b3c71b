package work;

import com.evsanor.pressreader.android.pageslider.PageSliderView;

/**
 * Runs after the page strip followed a scroll of the section list: the section label is placed
 * over the pages now shown.
 */
public final class SectionLabelTask implements Runnable {
    public final PageSliderView slider;
    public final int kind;

    public SectionLabelTask(PageSliderView slider, int kind) {
        this.slider = slider;
        this.kind = kind;
    }

    @Override
    public void run() {
        slider.updateSectionLabel();
    }
}
