/*
 * Extends the publication list adapter for featured thumbnails. Its models carry the featured
 * flag, and its thumbnail views get a control-panel setting from resources and an elevation. View
 * type 17 becomes a MoreView whose thumbnail is sized to pageSize. Calendar hub items are bound
 * here instead of by the parent, and clicks on them reach listener through ClickListener kind 0.
 */
package ui.views

import android.graphics.Point
import android.view.View
import android.view.ViewGroup
import app.common.NetworkUtils
import app.publications.ui.PublicationListAdapter
import com.evsanor.camdennews.android.R
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.catalog.Publication
import com.evsanor.pressreader.android.home.thumbnail.view.MoreView
import com.evsanor.pressreader.android.publications.adapter.PublicationsAdapter
import com.evsanor.pressreader.android.publications.model.HubItemView
import com.evsanor.pressreader.android.v2.thumbnail.view.ThumbnailView
import thumbnails.FeaturedThumbnailModel
import thumbnails.ThumbnailModel

public class FeaturedThumbnailAdapter(
    baseUrl: String,
    pageSize: Point,
    subscription: mr.a_2,
    val featured: Boolean,
    mode: NewspaperFilter.Mode
) : PublicationListAdapter(baseUrl, pageSize, true, subscription, mode) {
    /**
     * Stays null until it is set, and while it is null a click on a Calendar item does nothing.
     */
    var listener: ClickCallback? = null

    override fun createThumbnailModel(newspaper: Publication): ThumbnailModel {
        return FeaturedThumbnailModel(
            newspaper,
            this.subscription,
            this.baseUrl,
            this.pageSize.x,
            this.pageSize.y,
            this.mode,
            this.featured
        )
    }

    override fun createThumbnailView(parent: ViewGroup): ThumbnailView {
        val thumbnailView: ThumbnailView = super.createThumbnailView(parent)
        thumbnailView.setShowControlPanel(
            thumbnailView.resources.getBoolean(R.bool.publications_featured_cell_show_control_panel)
        )
        thumbnailView.findViewById<View>(R.id.thumbnail_frame)
            .setElevation((4 * b9.x91.h).toInt().toFloat())

        return thumbnailView
    }

    override fun createItemView(parent: ViewGroup, viewType: Int): View {
        // Any other view type falls through to the parent's item view.
        val itemView: View = if (viewType == 17) {
            val view: MoreView = MoreView(parent.context, null)
            val thumbnailParent: View = view.findViewById(R.id.thumbnail)
            thumbnailParent.layoutParams.width = pageSize.x
            thumbnailParent.layoutParams.height = pageSize.y
            view
        } else {
            super.createItemView(parent, viewType)
        }

        return itemView
    }

    fun interface ClickCallback {
        fun onClick(view: View)
    }

    override fun onBindViewHolder(holder: PublicationsAdapter.ViewHolder, position: Int) {
        val item: HubItemView = getItemAt(position)

        // Calendar items are fully opaque when NetworkUtils.hasConnectivityChanged() returns true
        // and half transparent otherwise, and the parent's binding is skipped for them.
        if (item is HubItemView.Calendar) {
            holder.itemView
                .setAlpha(if (NetworkUtils.hasConnectivityChanged()) 1.0f else 0.5f)
            holder.itemView.setOnClickListener(ClickListener(this, 0))
        } else {
            super.onBindViewHolder(holder, position)
        }
    }
}
