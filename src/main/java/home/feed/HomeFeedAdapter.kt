/*
 * Maps list view-type numbers to row view holders for the home feed. Unknown types go to the base
 * ViewHolderFactory. The advertisement builder comes from the app component when the adapter is
 * built, and AD rows need it. Publication-info rows report their primary action to the listener
 * set on the adapter.
 */
package home.feed

import adviews.AdvertisementViewBuilder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ads2.DeviceTypes
import app.bootstrap.AppInitializer
import app.feed.adapter.ParallaxViewHolder
import app.feed.adapter.PreviewViewHolder
import app.feed.adapter.SectionHeaderViewHolder
import app.feed.adapter.ViewHolderFactory
import com.evsanor.camdennews.android.R
import com.evsanor.pressreader.android.home.view.PublicationsHomeView
import com.evsanor.pressreader.android.mylibrary.DownloadedView
import publications.hub.PublicationsHomeViewHolder

abstract class HomeFeedAdapter : ViewHolderFactory() {

    lateinit var advertisementViewBuilder: AdvertisementViewBuilder

    var listener: OnViewClickListener? = null

    /**
     * If no component is present, the lateinit builder stays unset, and creating an AD row would
     * then throw UninitializedPropertyAccessException.
     */
    init {
        AppInitializer.component()?.let {
            advertisementViewBuilder = it.advertisementViewBuilder()
        }
    }

    override fun createViewHolder(parent: ViewGroup?, viewType: Int): ParallaxViewHolder<*> {
        // Rows are created inside the list, which is their parent.
        requireNotNull(parent)
        return when (viewType) {
            // Uses the base holder and sets its height to 60% of the screen height, for example
            // 1200 px on a 2000 px tall screen.
            RESOURCE_ID_HEIGHT -> {
                super.createViewHolder(parent, viewType).also {
                    val screenSize = DeviceTypes.getScreenSize(parent.context)
                    it.itemView.layoutParams.height = (screenSize.y * 0.6).toInt()
                }
            }
            AD -> AdViewHolder.create(parent, advertisementViewBuilder)
            SECTION_HEADER -> SectionHeaderViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.section_header, parent, false))
            IMAGE_TEXT -> PreviewViewHolder.FACTORY.create(parent)
            RSS_SECTION_HEADER -> RssSectionHeaderViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.rss_section_header, parent, false))
            // Only the primary action is forwarded. The listener is read at click time, so it can
            // be set after rows are created.
            PUBLICATION_INFO -> {
                val homeView = PublicationsHomeView(parent.context, null)
                homeView.listener = object : PublicationsHomeView.Listener {
                    override fun onPrimaryAction(view: View) {
                        listener?.onViewClicked(view)
                    }

                    override fun onSecondaryAction(view: View) {}
                }
                PublicationsHomeViewHolder(homeView)
            }
            NO_BOOKMARKS -> NoBookmarksViewHolder.create(parent)
            FEED_EMPTY -> EmptyFeedViewHolder.create(parent)
            DOWNLOADED -> DownloadedViewHolder(DownloadedView(parent.context))
            else -> super.createViewHolder(parent, viewType)
        }
    }

    /**
     * View-type numbers that createViewHolder matches. RssHomeFeedAdapter also maps the raw
     * numbers 104 to 106.
     */
    companion object {
        const val SECTION_HEADER = 1
        const val RSS_SECTION_HEADER = 18
        const val AGGREGATE_ARTICLE = 2

        const val AD = 26

        const val PUBLICATION_INFO = 16

        const val DOWNLOADED = 1002

        const val LIST_ITEM = 101
        const val GALLERY = 102
        const val IMAGE_TEXT = 15

        const val BLOCK_PANEL = 103

        const val RESOURCE_ID_HEIGHT = -2

        const val NO_BOOKMARKS = 1003

        const val FEED_EMPTY = 1004
    }

    /**
     * Receives the view whose primary action was used in a publication-info row.
     */
    interface OnViewClickListener {
        fun onViewClicked(view: View)
    }
}
