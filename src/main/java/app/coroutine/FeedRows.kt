package app.coroutine

import app.catalog.items.ArticleItem
import app.catalog.items.ServiceTokenItem

/** The paging footer shown while the next page loads. */
open class LoadingRow : ItemHolder(null) {
    override fun type(): Int = -2

    override fun itemId(): Long = type().toLong()
}

/** The full-screen loading row of an empty list. */
class InitialLoadingRow : LoadingRow() {
    override fun type(): Int = -3
}

/** The footer of a list that loads its next page only on the "show more" button. */
class EndOfListRow : LoadingRow() {
    override fun type(): Int = -4
}

/** A row of one article card; layoutMode, when set, is the card layout to use instead. */
class ArticleRow(item: ArticleItem) : ItemHolder(item) {
    var layoutMode = 0

    init {
        viewType = item.viewType
    }

    override fun type(): Int = if (layoutMode != 0) layoutMode else super.type()
}

/** A row of a publication on the shelf. */
class ShelfRow(item: ServiceTokenItem) : ItemHolder(item)
