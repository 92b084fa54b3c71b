/*
 * Matches three or more ArticleItems when the second and third have images and twice their
 * combined weight reaches the first item's weight plus its summary length.
 */
package app.layout.rules

import app.layout.LayoutRule
import app.catalog.items.Article
import app.catalog.items.ArticleItem
import app.layout.items.ArticleItemWeights

class WeightedSlotsRule : LayoutRule {
    override fun matches(data: List<Article>): Boolean {
        val articleItems = data.filterIsInstance(ArticleItem::class.java)
        // For example, weights 10 and 20 double to 60, which is below 30 plus a 40-character
        // summary (70), so the rule fails; a null summary counts as 0.
        return articleItems.size >= 3
                && articleItems[1].article.image != null
                && articleItems[2].article.image != null
                && (ArticleItemWeights.weight(articleItems[1]) + ArticleItemWeights.weight(articleItems[2])) * 2 >=
                ArticleItemWeights.weight(articleItems[0]) + (articleItems[0].article.getSummary()?.length ?: 0)
    }

    override fun getMinCount() = 3

    override fun getType() = 206
}
