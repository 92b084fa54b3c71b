/*
 * Frame for a thumbnail that inflates the layout named by layoutId into itself. That layout must
 * contain a view with id thumbnail, whose layout params are read during init.
 */
package com.evsanor.pressreader.android.v2.thumbnail.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.evsanor.camdennews.android.R

open class FeaturedDocumentThumbnailView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {
    init {
        LayoutInflater.from(context).inflate(layoutId, this)
        if (findViewById<View>(R.id.thumbnail).layoutParams.width != ViewGroup.LayoutParams.WRAP_CONTENT) {
            findViewById<View>(R.id.thumbnail).layoutParams.height
        }
    }

    /**
     * Subclasses override this to swap the layout. It is read during init, before a subclass's own
     * fields are set, so an override must return a constant.
     */
    open val layoutId: Int
        get() = R.layout.thumbnail_view

    fun setThumbnailSizeExplicit(thumbnailSizeExplicit: Boolean) {}
}
