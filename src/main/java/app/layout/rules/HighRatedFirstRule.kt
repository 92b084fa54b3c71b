/*
 * The first ArticleItem must have an image and a score of 3 or more. A score of 2 fails, and a
 * list without ArticleItems fails before any element is read.
 */
package app.layout.rules

import app.layout.LayoutRule
import app.catalog.items.Article
import app.catalog.items.ArticleItem

class HighRatedFirstRule : LayoutRule {
    override fun matches(data: List<Article>): Boolean {
        val articleItems = data.filterIsInstance(ArticleItem::class.java)
        return articleItems.size >= 1 && articleItems[0].article.image != null && articleItems[0].article.score >= 3
    }

    override fun getMinCount(): Int {
        return 1
    }

    override fun getType(): Int {
        return 202
    }
}
