/*
 * Matches when the first ArticleItem has an image and a score of at least 3. For example, score 2
 * fails and score 3 passes, while an empty filtered list fails before indexing.
 */
package app.layout.rules

import app.layout.LayoutRule
import app.catalog.items.Article
import app.catalog.items.ArticleItem

class HighRatedFirstAltRule : LayoutRule {
    override fun matches(data: List<Article>): Boolean {
        val articleItems = data.filterIsInstance(ArticleItem::class.java)
        return articleItems.size >= 1 && articleItems[0].article.image != null && articleItems[0].article.score >= 3
    }

    override fun getMinCount(): Int {
        return 1
    }

    override fun getType(): Int {
        return 208
    }
}
