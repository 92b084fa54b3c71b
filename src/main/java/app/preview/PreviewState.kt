package app.preview

import android.graphics.Bitmap
import app.model.ContentItem

/**
 * What a content preview shows: nothing yet, the item's thumbnail while the content loads, or the
 * loaded content with the settings, source and options it is shown with.
 */
sealed class PreviewState {

    object Empty : PreviewState()

    data class Thumbnail(val bitmap: Bitmap) : PreviewState()

    data class Content(
        val item: ContentItem,
        val settings: Any?,
        val source: Any?,
        val options: Any?
    ) : PreviewState()
}
