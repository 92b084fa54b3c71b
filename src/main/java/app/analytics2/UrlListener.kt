/*
 * Stores an element's end text unchanged as the config's trackingUrl.
 */
package app.analytics2

import android.sax.EndTextElementListener

class UrlListener(private val result: AnalyticsConfig): EndTextElementListener {
    override fun end(body: String) {
        result.run { trackingUrl = body }
    }
}
