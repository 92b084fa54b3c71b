package tasks;

import com.evsanor.pressreader.android.pageslider.PageSliderView;

/**
 * Runs once the slider's layout has settled after a configuration change: the lists are rebound
 * and scrolled back to the current page.
 */
public final class ConfigurationTask implements Runnable {
    public final PageSliderView slider;
    public final int kind;

    public ConfigurationTask(PageSliderView slider, int kind) {
        this.slider = slider;
        this.kind = kind;
    }

    @Override
    public void run() {
        slider.refreshAdapters(false, true);
    }
}
