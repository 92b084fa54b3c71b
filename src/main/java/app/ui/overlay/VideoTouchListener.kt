/*
 * On touch-down, and only when the view is not audioOnly, toggles the video control panel. Showing
 * it schedules the shared hideControlPanelRunnable after 3000 ms, and hiding it cancels that
 * pending hide. Cancelling stops a stale hide from firing after the panel has been shown again.
 */
package app.ui.overlay

import android.view.MotionEvent
import android.view.View
import com.evsanor.pressreader.android.view.VideoView

    class VideoTouchListener(private val videoView: VideoView) : View.OnTouchListener {
        override fun onTouch(view: View?, motionEvent: MotionEvent?): Boolean {
            if (!videoView.audioOnly) {
                // A null event maps to -1, which matches no branch.
                when (motionEvent?.action ?: -1) {
                    MotionEvent.ACTION_DOWN -> {
                        if (videoView.mControlPanel.visibility == View.GONE) {
                            videoView.mControlPanel.visibility = View.VISIBLE
                            videoView.mControlPanel.postDelayed(videoView.hideControlPanelRunnable, 3000L)
                        } else {
                            videoView.mControlPanel.visibility = View.GONE
                            videoView.mControlPanel.removeCallbacks(videoView.hideControlPanelRunnable)
                        }
                    }
                }
            }
            // The touch is consumed only in full-screen mode, whatever the action or the audioOnly
            // flag.
            return videoView.mFullScreen
        }
    }
