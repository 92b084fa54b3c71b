/*
 * On click, binds the newspaper item to the clicked view using the thumbnail view's context,
 * passing true as the last argument.
 */
package app.thumbnails

import android.view.View
import app.downloads.NewspaperItem
import com.evsanor.pressreader.android.oem.publications.thumbnail.view.OrderThumbnailView

class ThumbnailClickListener(private val model: NewspaperItem, private val thumbnailView: OrderThumbnailView) : View.OnClickListener {

    override fun onClick(view: View) {
        model.bindView(thumbnailView.context, view, true)
    }
}
