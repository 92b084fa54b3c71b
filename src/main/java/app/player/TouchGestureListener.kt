/*
 * Forwards each touch to the gesture detector and consumes it, so the view receives the whole
 * gesture.
 */
package app.player

import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View

class TouchGestureListener(
    private val gestureDetector: GestureDetector
) : View.OnTouchListener {

    override fun onTouch(v: View?, event: MotionEvent): Boolean {
        gestureDetector.onTouchEvent(event)
        return true
    }
}
