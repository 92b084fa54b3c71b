/*
 * Polls until the gallery's current page has a loaded image, then restarts the slideshow timer.
 * Any missing piece counts as not ready and keeps the polling going: an adapter that is not a
 * GalleryAdapter, no current view, or no image view.
 */
package app.click

import android.view.View
import android.widget.ImageView
import com.evsanor.camdennews.android.R
import com.evsanor.pressreader.android.ImageGalleryFragment
import com.evsanor.pressreader.android.view.TouchImageView
import databinding.ImageGalleryBinding

class ImageCheckRunnable(val activity: ImageGalleryFragment) : Runnable {
    override fun run() {
        with(activity) {
            val adapter = (getBinding() as ImageGalleryBinding).viewPager.adapter
            val galleryAdapter = adapter as? ImageGalleryFragment.GalleryAdapter

            val currentView: View? = galleryAdapter?.currentView
            val imgVw: ImageView? = currentView?.findViewById<TouchImageView>(R.id.image)

            // Start the slideshow timer once the current image is shown, otherwise check again shortly
            if (imgVw?.drawable != null) {
                // Removing pending slideshow callbacks first means repeated readiness checks do
                // not stack several slideshow steps.
                handler.removeCallbacks(slideshowRunnable)
                handler.postDelayed(slideshowRunnable, 3000L)
            } else {
                // Retries through the fragment's checkReadyRunnable until a drawable appears.
                handler.postDelayed(checkReadyRunnable, 200L)
            }
        }
    }
}
