/*
 * Merges a loaded page of books into the hub item list. Every Books section is rebuilt from its
 * existing single books plus the new ones, and every other item passes through unchanged and in
 * its original order. The rebuilt list replaces the hub's item state.
 */
package app.publications.hub

import com.evsanor.pressreader.android.core.catalog.CatalogOrigin
import com.evsanor.pressreader.android.core.catalog.books.data.model.BookPagedResult
import com.evsanor.pressreader.android.publications.model.HubItem
import com.evsanor.pressreader.android.publications.model.HubItemView
import app.common.Resource

class BooksMergeLambda(
    private val items: List<HubItemView<*>>,
    private val viewModel: PublicationsHubViewModel,
) : Function1<BookPagedResult, Unit> {

    override fun invoke(result: BookPagedResult) {
        val newList = ArrayList<HubItemView<*>>(items.size)
        items.forEach { item ->
            var m = item
            if (m is HubItemView.Books) {
                val hasMore = result.nextPageToken != null
                // Entries that are not SingleBook, such as an earlier Loader, are dropped, so the
                // section ends with at most one Loader. It is added only when another page exists.
                // For example, 3 old books plus 2 new ones with a token give 5 books and a Loader.
                // The standout is kept and a new CatalogOrigin is created.
                m = HubItemView.Books(
                    m.items.filterIsInstance<HubItem.SingleBook>().plus(result.books
                        .map { HubItem.SingleBook(it) }).plus(
                        if (hasMore) listOf(HubItem.Loader) else emptyList()
                    ),
                    CatalogOrigin.create(),
                    result.nextPageToken,
                    m.standout,
                )
            }
            newList.add(m)
        }
        // The list-level flag is always false here; paging for each section travels in its Books
        // item instead.
        viewModel.itemsState.value = Resource.Success(newList, false)
    }
}
