/*
 * Matches when at least two entries are ArticleItem instances; for example, three articles with
 * only one ArticleItem among them fail.
 */
package app.layout.rules

import app.layout.LayoutRule
import app.catalog.items.Article
import app.catalog.items.ArticleItem

class AtLeastTwoItemsRule : LayoutRule {
    override fun matches(data: List<Article>): Boolean {
        val articleItems = data.filterIsInstance(ArticleItem::class.java)
        return articleItems.size >= 2
    }

    override fun getMinCount() = 2

    override fun getType() = 203
}
