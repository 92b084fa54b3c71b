/*
 * Applies an element's end text by kind: kind 0 sets readTrackEnable, which is true only for
 * "true" in any letter case; other kinds store the text as the media's text.
 */
package app.analytics2

import android.sax.EndTextElementListener
import articles.PageMedia

class ReadTrackListener(private val target: Any, private val kind: Int): EndTextElementListener {
    override fun end(body: String) {
        when (kind) {
            0 -> (target as AnalyticsConfig).apply {
                readTrackEnable = body.toBoolean()
            }
            else -> (target as PageMedia.MediaBuilder).apply {
                media.text = body
            }
        }
    }
}
