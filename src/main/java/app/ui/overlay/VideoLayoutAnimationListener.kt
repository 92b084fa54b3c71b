/*
 * Each animation update casts the animator's current value to Float, so the animator must produce
 * floats. It then throws UninitializedPropertyAccessException, so every frame ends in that
 * exception.
 */
package app.ui.overlay

import android.animation.ValueAnimator
import android.graphics.Point
import android.view.ViewGroup
import com.evsanor.pressreader.android.view.VideoView

class VideoLayoutAnimationListener(
    private val animator: ValueAnimator,
    private val layoutParams: ViewGroup.MarginLayoutParams,
    private val videoView: VideoView,
    private val screen: Point
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(valueAnimator: ValueAnimator) {
        val value = animator.animatedValue as Float
        // The view params property is never initialized when this runs
        throw UninitializedPropertyAccessException("lateinit property mViewParams has not been initialized")
    }
}
