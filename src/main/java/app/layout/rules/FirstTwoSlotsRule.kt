/*
 * Needs at least three ArticleItems, the first with an image; the size check comes first, so a
 * short list never reaches the indexing.
 */
package app.layout.rules

import app.layout.LayoutRule
import app.catalog.items.Article
import app.catalog.items.ArticleItem

class FirstTwoSlotsRule : LayoutRule {
    override fun matches(data: List<Article>): Boolean {
        val articleItems = data.filterIsInstance(ArticleItem::class.java)
        return articleItems.size >= 3 && articleItems[0].article.image != null
    }

    override fun getMinCount() = 3

    override fun getType() = 204
}
