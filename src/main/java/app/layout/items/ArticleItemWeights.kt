package app.layout.items

import app.catalog.items.ArticleItem

object ArticleItemWeights {
    /**
     * The text weight of an item: title characters count one and a half times, like the long
     * text rule counts them.
     */
    @JvmStatic
    fun weight(item: ArticleItem): Int {
        val title = item.article.getTitleBlock(true)?.text ?: return 0
        return (title.length * 1.5).toInt()
    }
}
