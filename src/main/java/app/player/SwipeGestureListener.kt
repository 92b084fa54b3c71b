/*
 * Turns flings into swipe callbacks by comparing horizontal and vertical velocity, and reports
 * every fling as handled.
 */
package app.player

import android.view.GestureDetector
import android.view.MotionEvent
import kotlin.math.abs

class SwipeGestureListener(
    private val enabled: Boolean,
    private val onSwipeLeft: (() -> Unit)?,
    private val onSwipeRight: (() -> Unit)?,
    private val onSwipeDown: (() -> Unit)?,
    private val onSwipeUp: (() -> Unit)?
) : GestureDetector.SimpleOnGestureListener() {

    override fun onFling(
        e1: MotionEvent?,
        e2: MotionEvent,
        velocityX: Float,
        velocityY: Float
    ): Boolean {
        // The strict comparison makes a tie count as vertical.
        val hSwipe = abs(velocityX) > abs(velocityY)

        if (hSwipe) {
            if (velocityX < 0) onSwipeLeft?.invoke()
            else onSwipeRight?.invoke()
        } else if (enabled) {
            if (velocityY < 0)  onSwipeUp?.invoke() ?: return true else {
                onSwipeDown?.invoke() ?: return true
            }
        }

        return true
    }
}
