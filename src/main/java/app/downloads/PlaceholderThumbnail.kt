/*
 * Placeholder tile backed by an empty Publication, with the last three NewspaperItem flags set to
 * false. Its bitmap keeps the source size.
 */
package app.downloads

import android.graphics.Bitmap
import com.evsanor.pressreader.android.core.catalog.Publication
import io.reactivex.disposables.CompositeDisposable
import app.downloads.NewspaperItem

class PlaceholderThumbnail(
    subscription: CompositeDisposable,
    baseUrl: String,
    targetWidth: Int,
    targetHeight: Int,
) : NewspaperItem(Publication(), subscription, baseUrl, targetWidth, targetHeight, false, false, false) {

    override fun transformBitmap(sourceBitmap: Bitmap): Bitmap {
        // The region starts at 0,0 and spans the full source width and height, so no cropping or
        // scaling happens before finishBitmap.
        val bitmap = Bitmap.createBitmap(
            sourceBitmap,
            0,
            0,
            sourceBitmap.width,
            sourceBitmap.height
        )

        return finishBitmap(bitmap)
    }
}
