/*
 * Accepts status-change events whose item has the same cid and issue date as the thumbnail's
 * newspaper.
 */
package app.downloads

import app.events.ItemStatusChanged

class IssueMatchPredicate(val thumbnail: MyLibraryThumbnail) : Function1<ItemStatusChanged, Boolean> {
    override fun invoke(e: ItemStatusChanged): Boolean { e.item.apply { thumbnail.newspaper.let{ n ->
        return n.cid == cid && n.issueDate == issueDate
    }}}
}
