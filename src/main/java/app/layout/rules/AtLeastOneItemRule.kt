/*
 * Matches a list with at least one ArticleItem; other Article entries are dropped before counting,
 * so a list with none of them fails.
 */
package app.layout.rules

import app.layout.LayoutRule
import app.catalog.items.Article
import app.catalog.items.ArticleItem

class AtLeastOneItemRule : LayoutRule {
    override fun matches(data: List<Article>): Boolean {
        val articleItems = data.filterIsInstance(ArticleItem::class.java)
        return articleItems.size >= 1
    }

    override fun getMinCount() = 2

    override fun getType() = 211
}
