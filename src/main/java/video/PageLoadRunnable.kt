package video

import android.view.ViewGroup
import com.evsanor.pressreader.android.view.VideoWebView

/**
 * Posted when the player page of a web video has loaded. Kind 2 (the only one posted) brings the
 * player to the front of the container and gives it focus, so its controls take the taps.
 */
class PageLoadRunnable(val view: VideoWebView, val container: ViewGroup, val kind: Int) : Runnable {
    override fun run() {
        // A view released before its page finished is left alone.
        if (VideoWebView.isDestroyed(view)) return
        when (kind) {
            2 -> {
                view.bringToFront()
                view.mWebView.requestFocus()
                container.invalidate()
            }
        }
    }
}
