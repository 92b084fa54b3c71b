package sizing

import android.content.res.Resources
import kotlin.math.min

object ScreenSizes {
    /**
     * A size in pixels, cut down to the screen's shorter side so one cell always fits.
     */
    @JvmStatic
    fun adjustSize(size: Int): Int {
        val metrics = Resources.getSystem().displayMetrics
        return min(size, min(metrics.widthPixels, metrics.heightPixels))
    }
}
