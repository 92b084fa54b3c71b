package dl

import android.text.TextUtils
import com.bumptech.glide.load.model.GlideUrl
import com.evsanor.pressreader.android.core.catalog.Publication
import images.ImageSpec
import imaging.ImageRequests
import io.reactivex.disposables.CompositeDisposable

/**
 * What an issue thumbnail needs to show an issue: the publication (title and issue date), the
 * thumbnail base URL of the service and the size to draw it at. Loads the thumbnail view starts
 * are added to disposables, so they end with the screen.
 */
class IssueThumbnailSpec(
    @JvmField val newspaper: Publication,
    @JvmField val disposables: CompositeDisposable,
    @JvmField val baseUrl: String,
    @JvmField val thumbWidth: Int,
    @JvmField val thumbHeight: Int,
) {
    /** The thumbnail request of the issue at thumbWidth, or null while the base URL is unknown. */
    fun getThumbnailUrl(): GlideUrl? {
        if (TextUtils.isEmpty(baseUrl)) return null
        val spec = ImageSpec(newspaper)
        spec.width = thumbWidth
        return ImageRequests.create(baseUrl, spec.query)
    }

    /** Height over width of the thumbnail, or 0 when the size is not known. */
    fun aspectRatio(): Float = if (thumbWidth > 0) thumbHeight.toFloat() / thumbWidth else 0f
}
