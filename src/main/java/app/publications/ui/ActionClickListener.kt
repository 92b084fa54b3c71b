package app.publications.ui

import android.view.View
import com.evsanor.pressreader.android.view.VideoView

// viewId 0 clears the suggestion history; any other value forwards the click to the video view's listener.
class ActionClickListener(private val target: Any, private val viewId: Int) : View.OnClickListener {
    /**
     * The cast depends on viewId: 0 needs the adapter, anything else needs a prepared listener, or
     * a ClassCastException is thrown.
     */
    override fun onClick(view: View) {
        when (viewId) {
            0 -> (target as SearchSuggestionsAdapter).listener?.onClearHistory()
            else -> (target as VideoView.PreparedListener).resumePlayback()
        }
    }
}
