package publications

import android.view.View
import com.evsanor.pressreader.android.view.VideoView

/**
 * Kind 1: the floating play button of an inline video resumes playback through the player's
 * prepared listener.
 */
class ActionClickListener(private val target: Any, private val kind: Int) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (kind) {
            1 -> (target as VideoView.PreparedListener).resumePlayback()
        }
    }
}
