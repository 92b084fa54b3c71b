/*
 * Touch listener that records the touched view as the slider's scrollSource and returns false, so
 * the event is not consumed and still reaches the view's own handling.
 */
package app.pageslider;

import android.view.MotionEvent;
import android.view.View;

import com.evsanor.pressreader.android.pageslider.PageSliderView;

public final class SliderTouchListener implements View.OnTouchListener {
    public final PageSliderView slider;

    public SliderTouchListener(PageSliderView slider) {
        this.slider = slider;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        slider.scrollSource = view;
        return false;
    }
}
