/*
 * Thumbnail that passes freeEnabled and enableSmartLazy through to NewspaperItem, with a fixed
 * false between them.
 */
package app.downloads

import android.graphics.Bitmap
import app.common.Newspaper
import io.reactivex.disposables.CompositeDisposable
import app.downloads.NewspaperItem

class PlainThumbnail(
    newspaper: Newspaper,
    subscription: CompositeDisposable,
    baseUrl: String,
    targetWidth: Int,
    targetHeight: Int,
    freeEnabled: Boolean,
    enableSmartLazy: Boolean,
) : NewspaperItem(newspaper, subscription, baseUrl, targetWidth, targetHeight, freeEnabled, false, enableSmartLazy) {
    override fun transformBitmap(sourceBitmap: Bitmap): Bitmap {
        // The region covers the whole source, so the size is unchanged before finishBitmap runs.
        val bitmap = Bitmap.createBitmap(
            sourceBitmap,
            0,
            0,
            sourceBitmap.width,
            sourceBitmap.height,
        )

        return finishBitmap(bitmap)
    }
}
