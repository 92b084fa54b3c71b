/*
 * Flattens hub sections into one list of rows for a RecyclerView. submitSections puts each titled
 * section's title row before its rows and redraws everything; each row's type picks its view in
 * onCreateViewHolder, and onBindViewHolder fills that view according to the row's class. Taps on
 * publication covers go to listener, which is read at tap time, while the banner and category
 * views get listener objects that hold this adapter.
 */
package adapter

import actions.HubSection
import android.graphics.Point
import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import actions.FilterItem
import app.ads2.DeviceTypes
import app.catalog.Category
import app.publications.ui.BannersListener
import app.publications.ui.CategoriesListener
import app.publications.ui.PublicationListAdapter
import com.evsanor.camdennews.android.R
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.catalog.Publication
import com.evsanor.pressreader.android.core.catalog.books.data.model.Book
import com.evsanor.pressreader.android.publications.model.HubItem
import com.evsanor.pressreader.android.publications.model.HubItemView
import com.evsanor.pressreader.android.publications.model.toHubItemViewPublications
import com.evsanor.pressreader.android.publications.view.BannersView
import com.evsanor.pressreader.android.publications.view.CategoriesView
import com.evsanor.pressreader.android.publications.view.PublicationsSectionView

/**
 * The sections of a publications hub: each section's title, then its rows, where the publications
 * of a row show as a carousel of covers; a row of banners or of categories shows them as buttons.
 */
class PublicationsHubFragmentAdapter : AbstractPublicationsHubFragmentAdapter() {

    /** Told of the taps on the hub's cells. */
    interface Listener {
        fun onPublicationSelected(publication: Publication)
        fun onBannerSelected(id: String, url: String)
        fun onNewspaperFilterSelected(filter: HubItem.NewspaperFilter)
        fun onCategorySelected(category: Category, filter: NewspaperFilter?)
        fun onFilterButtonClicked(item: FilterItem, itemView: View)
        fun onBookClicked(book: Book)
    }

    /**
     * While null, taps on publication covers are ignored.
     */
    var listener: Listener? = null

    private var items: List<HubItemView<*>> = emptyList()

    override fun submitSections(sections: List<HubSection>) {
        // Example: a section titled News with two rows, followed by an untitled section with one
        // row, gives News, row, row, row: four items.
        items = sections.flatMap { (if (it.title == null) emptyList() else listOf(HubItemView.SectionTitle(it.title))) + it.rows }
        // No diff is made, so every row is rebound and none animates.
        notifyDataSetChanged()
    }

    override fun getItemAt(position: Int): HubItemView<*> = items[position]

    override fun getItemCount(): Int = items.size

    /**
     * The row's own type value drives view creation, so each row class must report the type that
     * its binding branch expects.
     */
    override fun getItemViewType(position: Int): Int = items[position].type

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val context = parent.context
        // Banners and categories views are given listener objects that hold this adapter.
        val view = if (viewType == HubItemView.TYPE_BANNERS) {
            BannersView(context, null).apply { setListener(BannersListener(this@PublicationsHubFragmentAdapter)) }
        } else if (viewType == HubItemView.TYPE_CATEGORIES) {
            CategoriesView(context, null).apply { setListener(CategoriesListener(this@PublicationsHubFragmentAdapter)) }
        } else if (viewType == HubItemView.TYPE_PUBLICATIONS_ROW) {
            // An anonymous carousel that fixes its layout and builds its cover adapter with the
            // tablet flag and the view's subscription.
            object : PublicationsSectionView(context, null) {
                override val layoutId: Int
                    get() = R.layout.publications_viewpager2_nested_carousel_view

                override fun createAdapter(baseUrl: String, pageSize: Point, mode: NewspaperFilter.Mode): PublicationListAdapter =
                    PublicationListAdapter(baseUrl, pageSize, DeviceTypes.isTablet(), subscription, mode).apply {
                        // listener is read at each tap, so a listener set after the row is built
                        // still gets the tap.
                        onPublicationClick = { listener?.onPublicationSelected(it) }
                    }
            }
        } else {
            // Any other type, the section title among them, gets a bold 18 sp text view; the
            // padding values are pixels, so they do not scale with screen density.
            TextView(context).apply {
                textSize = 18f
                setTypeface(typeface, Typeface.BOLD)
                setPadding(24, 24, 24, 8)
            }
        }
        // Full list width and content height for every row type.
        view.layoutParams = RecyclerView.LayoutParams(
            RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)
        return object : RecyclerView.ViewHolder(view) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The casts hold only while each row class keeps the type that made its view, and a
        // SectionTitle must fall to the text view branch; rows of any other class are left as they
        // are.
        when (val item = items[position]) {
            is HubItemView.SectionTitle -> (holder.itemView as TextView).text = item.title
            is HubItemView.BannersRow -> (holder.itemView as BannersView).setBanners(item.banners)
            is HubItemView.CategoriesRow -> (holder.itemView as CategoriesView).setCategories(item.categories)
            is HubItemView.PublicationsRow ->
                (holder.itemView as PublicationsSectionView).setData(item.publications.toHubItemViewPublications(), "", null)
            else -> {}
        }
    }
}
