/*
 * When run, hides the video control panel; VideoTouchListener posts it three seconds after showing
 * the panel.
 */
package app.ui.overlay

import android.view.View
import com.evsanor.pressreader.android.view.VideoView

class HideControlPanelRunnable(private val videoView: VideoView) : Runnable {
    override fun run() {
        videoView.mControlPanel.visibility = View.GONE
    }
}
