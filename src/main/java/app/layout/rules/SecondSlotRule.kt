/*
 * Matches when there are at least two ArticleItems and the second has an image; the first item's
 * image is not checked.
 */
package app.layout.rules

import app.layout.LayoutRule
import app.catalog.items.Article
import app.catalog.items.ArticleItem

class SecondSlotRule : LayoutRule {
    override fun matches(data: List<Article>): Boolean {
        val articleItems = data.filterIsInstance(ArticleItem::class.java)
        return articleItems.size >= 2 && articleItems[1].article.image != null
    }

    override fun getMinCount() = 2

    override fun getType() = 209
}
