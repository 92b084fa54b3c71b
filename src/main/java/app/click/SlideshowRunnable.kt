package app.click

import com.evsanor.pressreader.android.ImageGalleryFragment
import com.evsanor.pressreader.android.core.catalog.RefreshableActivity
import databinding.ImageGalleryBinding

/**
 * kind 0 advances the gallery slideshow; any other kind refreshes a RefreshableActivity.
 */
class SlideshowRunnable(val target: Any?, val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val v = target as ImageGalleryFragment?
                v!!.changePage(1)

                val vp = (v.getBinding() as ImageGalleryBinding).viewPager
                // Keeps scheduling while another page remains; with pageCount 5, currentItem 3
                // gives 4 < 5 so it continues, currentItem 4 stops.
                if(vp.currentItem + 1 < v.pageCount) {
                    // Removing before posting keeps at most one pending check.
                    v.handler.removeCallbacks(v.checkReadyRunnable)
                    v.handler.postDelayed(v.checkReadyRunnable, 950L)
                }
                else {
                    v.handler.removeCallbacks(v.checkReadyRunnable)
                }
            }
            else -> (target as RefreshableActivity?)!!.refresh()
        }
    }
}
