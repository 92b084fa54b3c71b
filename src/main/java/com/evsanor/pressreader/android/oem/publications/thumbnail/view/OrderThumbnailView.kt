package com.evsanor.pressreader.android.oem.publications.thumbnail.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.Glide
import dl.IssueThumbnailSpec

/**
 * The cover of the issue on the order screen.
 */
class OrderThumbnailView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatImageView(context, attrs) {

    private var helper: IssueThumbnailSpec? = null

    /**
     * Shows the helper's issue: the view takes the helper's thumbnail size when it has one, and
     * the cover is loaded at once.
     */
    fun bind(helper: IssueThumbnailSpec) {
        this.helper = helper
        val params = layoutParams
        if (params != null && helper.thumbWidth > 0 && helper.thumbHeight > 0) {
            params.width = helper.thumbWidth
            params.height = helper.thumbHeight
            layoutParams = params
        }
        load()
    }

    /**
     * Loads the cover of the bound issue; with no issue bound, or while the service's image URL is
     * not known, the view stays empty.
     */
    fun load() {
        val url = helper?.getThumbnailUrl() ?: return
        Glide.with(this).load(url).into(this)
    }
}
