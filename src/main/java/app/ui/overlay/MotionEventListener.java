/*
 * Callback for code that hands single touch events to a listener.
 */
package app.ui.overlay;

import android.view.MotionEvent;

public interface MotionEventListener {
    void onMotionEvent(MotionEvent event);
}
