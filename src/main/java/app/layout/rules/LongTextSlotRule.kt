package app.layout.rules

import app.layout.LayoutRule
import app.catalog.items.Article
import app.catalog.items.ArticleItem

class LongTextSlotRule : LayoutRule {
    override fun matches(data: List<Article>): Boolean {
        val articleItems = data.filterIsInstance(ArticleItem::class.java)
        // Title characters count one and a half times against the summary length
        return articleItems.size >= 3 && (articleItems[0].article.getTitleBlock(true)?.text?.length
                ?: 0) * 1.5 + (articleItems[0].article.getSummary()?.length ?: 0) >= 350
    }

    override fun getMinCount() = 3

    override fun getType() = 210
}
