package app.articles2

import android.content.res.Resources
import android.widget.BaseAdapter
import android.widget.ListView
import app.menu.MenuItem2
import articles.Article
import io.reactivex.functions.Action
import social.IdItem

/**
 * Runs once the article's collections are known: the article and the save item learn which
 * collections hold it, and the shown menu is refreshed.
 */
class SavedCollectionsUpdater(
    private val dialog: ArticleDialog,
    private val article: Article,
    private val items: List<MenuItem2>,
    private val resources: Resources
) : Action {

    override fun run() {
        val collections: List<IdItem> = dialog.socialUsers ?: emptyList()
        article.setIdsFromList(collections)
        dialog.saveToCollectionItem?.let { item ->
            item.setSaved(collections.isNotEmpty())
            item.caption = IdItem.joinNames(collections)
        }
        val list = dialog.contentView as? ListView
        (list?.adapter as? BaseAdapter)?.notifyDataSetChanged()
    }
}
