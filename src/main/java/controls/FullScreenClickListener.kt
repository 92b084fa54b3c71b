package controls

import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import app.ads2.DeviceTypes
import com.evsanor.camdennews.android.R
import com.evsanor.pressreader.android.view.VideoView

/**
 * The full-screen button of a [VideoView]: toggles between the inline place on the page and the
 * whole screen; in forced full screen it closes the player.
 */
class FullScreenClickListener(private val videoView: VideoView, private val kind: Int) : View.OnClickListener {

    private var inlineParams: ViewGroup.LayoutParams? = null

    override fun onClick(view: View) {
        with(videoView) {
            if (mForceFullScreen) {
                mOnCancelListener?.onCancel()
                return
            }
            if (!mFullScreen) {
                inlineParams = layoutParams
                val screenSize = DeviceTypes.getScreenSize(context)
                layoutParams = CoordinatorLayout.LayoutParams(screenSize.x, screenSize.y)
                (view as? android.widget.ImageView)?.setImageResource(R.drawable.am_fullscreen_collapse)
                mFullScreen = true
            } else {
                inlineParams?.let { layoutParams = it }
                (view as? android.widget.ImageView)?.setImageResource(R.drawable.am_fullscreen)
                mFullScreen = false
            }
        }
    }
}
