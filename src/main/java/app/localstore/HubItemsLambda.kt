/*
 * Puts a co-branding header at the top of the publications list. It copies the adapter's current
 * items, leaving out type 16. If the first remaining item is not already a CoBranding entry, it
 * passes the header and the copied items to the list view, together with the view model's query
 * and filter title.
 */
package app.localstore

import app.branding.CoBrandingData
import com.evsanor.pressreader.android.publications.adapter.PublicationsListAdapter
import com.evsanor.pressreader.android.publications.model.HubItemView

class HubItemsLambda(private val fragment: PublicationsListFragment) : (CoBrandingData?) -> Unit {
    override fun invoke(coBranding: CoBrandingData?) {
        val adapter = fragment.listView?.itemsRecycler?.adapter
        val publicationAdapter = adapter as? PublicationsListAdapter
        val publications = ArrayList<HubItemView>()
        val viewItems = publicationAdapter?.currentList
        if (viewItems != null) {
            // items of type 16 are left out
            for (p in viewItems) if (p.type != 16) publications.add(p)
        }
        if (publications.firstOrNull() !is HubItemView.CoBranding) {
            fragment.listView?.let {
                // coBranding!! throws on null whenever a header has to be added. An empty adapter
                // list still gets a header, because firstOrNull() is then null.
                val list = listOf(HubItemView.CoBranding(coBranding!!))
                val result = list + publications
                it.showItems(result, fragment.viewModel.query, fragment.viewModel.searchRepository.filter.title)
            }
        }
    }

}
