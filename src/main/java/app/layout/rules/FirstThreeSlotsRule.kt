/*
 * Needs four or more ArticleItems, the first three of which have an image; non-ArticleItem entries
 * are removed before indexing.
 */
package app.layout.rules

import app.layout.LayoutRule
import app.catalog.items.Article
import app.catalog.items.ArticleItem

class FirstThreeSlotsRule : LayoutRule {
    override fun matches(data: List<Article>): Boolean {
        val articleItems = data.filterIsInstance(ArticleItem::class.java)
        return articleItems.size >= 4 && articleItems[0].article.image != null && articleItems[1].article.image != null && articleItems[2].article.image != null
    }

    override fun getMinCount() = 4

    override fun getType() = 207
}
