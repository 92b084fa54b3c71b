/*
 * Records each touched view as the slider's scrollSource and returns false, leaving the event
 * unconsumed for the view's normal touch handling.
 */
package app.pageslider;

import android.view.MotionEvent;
import android.view.View;

import com.evsanor.pressreader.android.pageslider.PageSliderView;

public final class SliderTouchTracker implements View.OnTouchListener {
    public final PageSliderView slider;

    public SliderTouchTracker(PageSliderView slider) {
        this.slider = slider;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        slider.scrollSource = view;
        return false;
    }
}
