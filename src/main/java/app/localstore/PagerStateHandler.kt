package app.localstore

import android.view.View
import app.activity.ActivityHost
import app.publications.hub.PublicationsDetailsViewModel
import app.publications.ui.PublicationDetailsPagerAdapter
import com.evsanor.pressreader.android.publications.model.HubItem

/**
 * Builds the details pager for the pages the publication has: its issues, and its supplements and
 * editions when it has any. The tabs show only when there is more than one page.
 */
internal class PagerStateHandler(private val fragment: PublicationDetailsFragment) : (PublicationsDetailsViewModel.PagerState?) -> Unit {
    override fun invoke(state: PublicationsDetailsViewModel.PagerState?) {
        state ?: return
        val host = fragment.activity as? ActivityHost ?: return
        val viewModel = fragment.viewModel
        val adapter = PublicationDetailsPagerAdapter(host, fragment.viewLifecycleOwner, viewModel, state.showSupplements, state.showEditions)
        adapter.setNewspapers(listOfNotNull(viewModel.publication.value).map { HubItem.Newspaper(it, showDate = true) })
        fragment.viewPager?.adapter = adapter
        fragment.tabLayout?.setupWithViewPager(fragment.viewPager)
        fragment.tabLayout?.visibility = if (adapter.count > 1) View.VISIBLE else View.GONE
    }
}
