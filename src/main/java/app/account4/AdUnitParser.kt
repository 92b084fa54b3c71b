/*
 * Turns each XML start element it receives into an ad unit and appends it to the caller-owned
 * list, acting as a SAX start listener. The position attribute picks the unit's shape: inline
 * units carry an index, interstitial units on the article placement carry frequency limits and a
 * size list, and every other combination becomes a standard unit. The only state shared between
 * calls is the list.
 */
package app.account4

import android.sax.StartElementListener
import app.download.AdUnit
import app.download.Placement
import app.download.Position
import org.xml.sax.Attributes

class AdUnitParser(private val units: MutableList<AdUnit>) : StartElementListener {

    override fun start(attributes: Attributes) {
        val placement = Placement.parse(attributes.getValue("placement"))
        val position = Position.parse(attributes.getValue("position"))
        val unit: AdUnit = when {
            // This branch is checked first, so an inline position always gives an inline unit
            // whatever the placement.
            position === Position.INLINE -> {
                // Numeric attributes go through Integer.valueOf, so a missing or non-numeric value
                // throws NumberFormatException out of start.
                AdUnit.Inline(
                    unitId = attributes.getValue("unitId"),
                    placement = placement,
                    position = position,
                    inlinePosition = Integer.valueOf(attributes.getValue("inlinePosition"))
                )
            }
            // An interstitial position with any other placement falls to the standard branch and
            // its frequency attributes are dropped.
            position === Position.INTERSTITIAL && placement === Placement.ARTICLE -> {
                AdUnit.Interstitial(
                    unitId = attributes.getValue("unitId"),
                    placement = placement,
                    position = position,
                    interstitialFirst = Integer.valueOf(attributes.getValue("interstitialFirst")),
                    interstitialBetween = Integer.valueOf(attributes.getValue("interstitialBetween")),
                    interstitialPerSession = Integer.valueOf(
                        attributes.getValue("interstitialPerSession"),
                    ),
                    interstitialSizes = attributes
                        .getValue("interstitialSizes")
                        .split(',')
                        .map { size ->
                            val dimensions = size.split('x')
                            // Each comma-separated entry such as "320x480" becomes the pair 320 to
                            // 480; an entry without an x throws an index error.
                            dimensions[0].toInt() to dimensions[1].toInt()
                        }
                )
            }
            else -> {
                AdUnit.Standard(
                    unitId = attributes.getValue("unitId"),
                    placement = placement,
                    position = position
                )
            }
        }
        units.add(unit)
    }
}
