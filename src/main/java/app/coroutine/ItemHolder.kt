package app.coroutine

import app.catalog.items.Article

/**
 * One row of a feed list: the model (article, section, block) the row shows.
 */
open class ItemHolder(val item: Any?) {

    /**
     * Layout hint of the row in the two-column grid: 1 is a half-width card paired with its
     * neighbour, 2 a full-width card.
     */
    var viewType = 0

    private var span = 0

    /** Grid columns the row takes; unless set, a half-width row takes one and any other row two. */
    val spanSize: Int
        get() = if (span > 0) span else if (viewType == 1) 1 else 2

    fun setSpan(span: Int) {
        this.span = span
    }

    /** The adapter view type: the item's own type code, the catch-all block type for other models. */
    open fun type(): Int = (item as? Article)?.getType() ?: Int.MAX_VALUE

    open fun itemId(): Long = (item as? Article)?.getItemId() ?: item.hashCode().toLong()

    /** The model of the row, as the search results read it. */
    val article: Any?
        get() = item
}
