/*
 * Feeds a ViewPager with up to three PublicationDetailsView pages: issues first, then optional
 * supplements and editions, with the page list fixed at construction. Each page view is built the
 * first time the pager instantiates its position and is then cached in a field, so later
 * instantiations reuse it and only re-add it to the container. Supplements and editions are bound
 * once, from the view model's values at creation, while the issues page is re-bound from the
 * stored newspaper list on every setNewspapers call and every instantiation. Page titles follow
 * the publication type held by the view model.
 */
package app.publications.ui

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import app.activity.ActivityHost
import androidx.lifecycle.LifecycleOwner
import app.publications.hub.PublicationsDetailsViewModel
import com.evsanor.camdennews.android.R
import com.evsanor.pressreader.android.core.catalog.Publication
import com.evsanor.pressreader.android.publications.model.HubItem
import com.evsanor.pressreader.android.publications.view.PublicationDetailsView

class PublicationDetailsPagerAdapter(
    private val activity: ActivityHost,
    private val viewLifecycleOwner: LifecycleOwner,
    private val viewModel: PublicationsDetailsViewModel,
    showSupplements: Boolean,
    showEditions: Boolean
): PagerAdapter() {

    /**
     * Page kinds; the order of pageTypes, not of this enum, sets the pager positions.
     */
    enum class PageType {
        IssueDate, SupplementsView, EditionsView
    }

    /**
     * Null until the pager first asks for the matching position; destroyItem never clears them, so
     * a page keeps its view and bindings for the adapter's lifetime.
     */
    private var issueDateView: PublicationDetailsView? = null
    private var supplementsView: PublicationDetailsView? = null
    private var editionsView: PublicationDetailsView? = null

    /**
     * Positions map to page kinds by index; with showSupplements false and showEditions true this
     * holds [IssueDate, EditionsView], so editions sit at position 1.
     */
    @JvmField
    val pageTypes = ArrayList<PageType>()
    /**
     * Last list given to setNewspapers, kept so an issues page built later is bound with it; empty
     * until then.
     */
    private var newspapers: List<HubItem.Newspaper> = emptyList()

    init {
        pageTypes.add(PageType.IssueDate)
        if (showSupplements) {
            pageTypes.add(PageType.SupplementsView)
        }
        if (showEditions) {
            pageTypes.add(PageType.EditionsView)
        }
    }

    override fun getPageTitle(position: Int): CharSequence {
        val resId = when (pageTypes[position]) {
            PageType.IssueDate -> {
                // With no publication value both checks are false, so the title falls back to
                // newspapers.
                val isMagazine = viewModel.publication.value?.publicationType == Publication.PublicationType.Magazine
                val isBook = viewModel.publication.value?.publicationType == Publication.PublicationType.Book
                if (isMagazine) R.string.magazines else if(isBook) R.string.books else R.string.newspapers
            }
            PageType.SupplementsView -> R.string.supplements
            PageType.EditionsView -> R.string.editions
        }
        // The host must also be a Context for this cast to succeed.
        return (activity as Context).resources.getString(resId)
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        when (pageTypes[position]) {
            PageType.IssueDate -> {
                if (issueDateView == null) {
                    issueDateView = createDetailsView()
                }

                // Re-binds even a cached view with the stored list, so data set before the page
                // existed still shows.
                setNewspapers(newspapers)

                val pdv = issueDateView ?: throw Exception("PublicationDetailsPagerAdapter: publicationDetailsView is null")
                container.addView(pdv)
                return pdv
            }
            PageType.SupplementsView -> {
                if (supplementsView == null) {
                    supplementsView = createDetailsView()
                    // If supplements have no value yet, the view is cached unbound and is not
                    // bound again here.
                    viewModel.supplements.value?.apply {
                        supplementsView?.bind(this, viewLifecycleOwner, viewModel, false, true)
                    }
                }

                val psv = supplementsView ?: throw Exception("PublicationDetailsPagerAdapter: publicationSupplementsView is null")
                container.addView(psv)
                return psv
            }
            PageType.EditionsView -> {
                if (editionsView == null) {
                    editionsView = createDetailsView()
                    viewModel.editions.value?.apply {
                        editionsView?.bindWithOptions(this, viewLifecycleOwner, viewModel, false, true, false, true)
                    }
                }

                val pev = editionsView ?: throw Exception("PublicationDetailsPagerAdapter: publicationEditionsView is null")
                container.addView(pev)
                return pev
            }
        }
    }

    fun setNewspapers(newspapers: List<HubItem.Newspaper>) {
        this.newspapers = newspapers
        // Binds only when the issues page already exists; otherwise the list waits in newspapers
        // for instantiateItem.
        issueDateView?.bind(newspapers, viewLifecycleOwner, viewModel, true)
    }

    /**
     * Builds an empty details view with top, bottom and horizontal spacing from dimension
     * resources; callers bind the data.
     */
    fun createDetailsView(): PublicationDetailsView {
        val view = PublicationDetailsView(activity as Context)
        with (view.context.resources) {
            view.setTopOffset(getDimensionPixelOffset(R.dimen.publication_details_publications_top_padding))
            view.setBottomOffset(getDimensionPixelOffset(R.dimen.footer_button_container_height))
            // Edge padding and cell spacing are read as float dimensions and truncated to whole
            // pixels, e.g. 12.7 becomes 12.
            view.setRecyclerHorizontalPaddings(
                getDimension(R.dimen.publication_details_publications_edge_padding).toInt(),
                getDimension(R.dimen.publication_details_publication_cell_spacing).toInt()
            )
        }
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, view: Any) {
        // Only detaches the view; the cached field still holds it for reuse.
        container.removeView(view as View)
    }

    override fun getCount(): Int {
        return pageTypes.size
    }

    /**
     * instantiateItem returns the page view itself as its key, so a key matches only its own view.
     */
    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view == obj
    }

    /** The issues page, once the pager has built it. */
    val detailsView: PublicationDetailsView?
        get() = issueDateView
}
