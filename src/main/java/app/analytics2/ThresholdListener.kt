/*
 * Applies an element's end text by kind: kind 0 sets the config's read threshold, and other kinds
 * set proxyHost only when the text is non-empty.
 */
package app.analytics2

import android.sax.EndTextElementListener
import android.text.TextUtils
import app.account4.ProxyHostResolver

class ThresholdListener(private val target: Any, private val kind: Int): EndTextElementListener {
    override fun end(body: String) {
        when (kind) {
            // Threshold arrives in minutes and is stored in milliseconds
            0 -> (target as AnalyticsConfig).apply {
                // For "5" this stores 300000; non-numeric text makes toInt throw
                // NumberFormatException.
                readTrackThreshold = (body.toInt() * 60 * 1000)
            }
            else -> (target as ProxyHostResolver).run {
                if (!TextUtils.isEmpty(body)) {
                    proxyHost = body
                }
            }
        }
    }
}
