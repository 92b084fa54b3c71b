/*
 * Matches when the first two ArticleItems, counted after other Article kinds are filtered out,
 * both have an image; a shorter list fails before any indexing.
 */
package app.layout.rules

import app.layout.LayoutRule
import app.catalog.items.Article
import app.catalog.items.ArticleItem

class FirstTwoSlotsAltRule : LayoutRule {
    override fun matches(data: List<Article>): Boolean {
        val articleItems = data.filterIsInstance(ArticleItem::class.java)
        return articleItems.size >= 2 && articleItems[0].article.image != null && articleItems[1].article.image != null
    }

    override fun getMinCount() = 2

    override fun getType() = 201
}
