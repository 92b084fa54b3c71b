package rules

import app.catalog.items.Article
import app.catalog.items.ArticleItem

/**
 * One way to fill a feed row: the composite layout type and the number of article cards its
 * holder shows.
 */
class SectionRule(private val type: Int, private val count: Int) {

    fun getType(): Int = type

    fun maxCount(): Int = count

    /** The holder reads every slot without a size check, so the row needs count articles in a row. */
    fun matches(articles: List<Article>): Boolean =
        articles.size >= count && articles.subList(0, count).all { it is ArticleItem }
}
