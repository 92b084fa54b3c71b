package com.evsanor.pressreader.android.v2.thumbnail.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.evsanor.camdennews.android.R
import com.evsanor.pressreader.android.core.catalog.Publication
import com.evsanor.pressreader.android.thumbnail.NewspaperThumbnailView
import images.ImageSpec

/**
 * The cell of a publication in a carousel or grid: the cover of its latest issue over its title.
 */
open class ThumbnailView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    init {
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(R.layout.publication_thumbnail_view, this)
    }

    private val cover: NewspaperThumbnailView = findViewById(R.id.thumbnail)
    private val title: TextView = findViewById(R.id.thumbnail_title)

    /** Shows the publication's title and its latest cover, [width] by [height] pixels. */
    fun bind(publication: Publication, width: Int, height: Int) {
        title.text = publication.title
        cover.load(width, height, ImageSpec(publication).apply { this.width = width })
    }
}
