package com.evsanor.pressreader.android.v2.thumbnail.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import app.account4.ImageUrlRepository
import app.ads2.ActiveServiceHolder
import com.bumptech.glide.Glide
import com.evsanor.camdennews.android.R
import com.evsanor.pressreader.android.core.catalog.Publication
import com.evsanor.pressreader.android.thumbnail.NewspaperThumbnailView
import images.ImageSpec
import imaging.ImageRequests
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import timber.log.Timber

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

    /** The look-up of the thumbnail server for the cover shown; a new binding drops it. */
    private var coverRequest: Disposable? = null

    /**
     * Shows the publication's title and its latest cover, [width] by [height] pixels, once the
     * service's thumbnail server is known; the look-up goes to [subscription].
     */
    fun bind(publication: Publication, width: Int, height: Int, subscription: CompositeDisposable) {
        title.text = publication.title
        cover.clear()
        cover.layoutParams = cover.layoutParams.apply {
            this.width = width
            this.height = height
        }
        val spec = ImageSpec(publication).apply { this.width = width }
        coverRequest?.dispose()
        coverRequest = ImageUrlRepository.getThumbnailUrls(ActiveServiceHolder.getActiveService())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ baseUrl -> Glide.with(cover).load(ImageRequests.create(baseUrl, spec.query)).into(cover) }, Timber::e)
            .also(subscription::add)
    }
}
