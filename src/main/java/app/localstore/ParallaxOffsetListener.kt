/*
 * Slides the masthead sideways in step with how far the app bar has collapsed.
 */
package app.localstore

import com.google.android.material.appbar.AppBarLayout
import kotlin.math.abs

class ParallaxOffsetListener(val fragment: PublicationDetailsFragment) : AppBarLayout.OnOffsetChangedListener {
    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        val totalRange = appBarLayout.totalScrollRange
        if (totalRange != 0) {
            // Collapse fraction from 0 to 1: an offset of -150 over a range of 300 gives 0.5, so
            // half of toolbarOffset.
            val factor = abs(verticalOffset.toFloat() / totalRange)
            fragment.masthead?.translationX = fragment.toolbarOffset * factor
        }
    }
}
