/*
 * Replaces the repository's history items with the received list via convert, then passes the
 * updated stored resource to callback.
 */
package app.publications

import app.common.Resource
import app.search.HistoryItem

class SectionListMergeHandler(private val owner: SearchRepository,
                                      private val callback: (Resource<List<HistoryItem>>) -> Unit) : (List<HistoryItem>) -> Unit {
    override fun invoke(items: List<HistoryItem>) {
        owner.historyItems = owner.historyItems.convert(items)
        callback(owner.historyItems)
    }
}
