/*
 * Applies an element's end text by kind: kind 0 sets downloadTrackEnable, which is true only for
 * "true" in any letter case; other kinds parse a PageRect into the media builder.
 */
package app.analytics2

import android.sax.EndTextElementListener
import articles.PageMedia
import articles.PageRect

class DownloadTrackListener(private val target: Any, private val kind: Int): EndTextElementListener {
    override fun end(body: String) {
        when (kind) {
            0 -> (target as AnalyticsConfig).apply {
                downloadTrackEnable = body.toBoolean()
            }
            else -> (target as PageMedia.MediaBuilder).apply {
                media.rect = PageRect.parse(body)
                media.rect?.apply {
                    // Enforces a minimum size, so a parsed 40x80 rect becomes 60x80.
                    if (width < 60) width = 60
                    if (height < 50) height = 50
                }
            }
        }
    }
}
