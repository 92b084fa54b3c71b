package app.layout

import app.catalog.items.Article

/**
 * A block layout for a run of feed entries: it says whether the entries fit, how many it needs
 * at least, and which view type the block is drawn with.
 */
interface LayoutRule {
    fun matches(data: List<Article>): Boolean

    fun getMinCount(): Int

    fun getType(): Int
}
