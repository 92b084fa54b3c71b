/*
 * Looks up the player screen's toolbar texts, article title and playback controls in the root view
 * once, when the binding is built.
 */
package app.bindings

import android.view.View
import android.widget.TextView
import com.evsanor.camdennews.android.R

/** The player screen's views. */
class PlayerScreenBinding(val root: View) {
    /**
     * When an id is missing from root, findViewById returns null and assigning it to these
     * non-null properties makes construction fail.
     */
    val radioToolbarTitle: TextView = root.findViewById(R.id.radio_toolbar_title)
    val radioToolbarMasthead: TextView = root.findViewById(R.id.radio_toolbar_masthead)
    val articleTitle: TextView = root.findViewById(R.id.player_article_title)
    val playPause: TextView = root.findViewById(R.id.player_play_pause)
    val next: View = root.findViewById(R.id.player_next)
    val previous: View = root.findViewById(R.id.player_previous)
}
