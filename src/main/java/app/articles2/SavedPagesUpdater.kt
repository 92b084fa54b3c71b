/*
 * Runs as an Rx Action once saved-page data is ready. It copies the dialog's socialUsers ids into
 * the article and refreshes the save menu item, updating its saved flag and, when saved, its title
 * and collections label. It then refreshes the list adapter. Nothing changes on screen if the
 * dialog has no save item.
 */
package app.articles2

import android.content.res.Resources
import android.text.TextUtils
import android.widget.BaseAdapter
import android.widget.ListView
import io.reactivex.functions.Action
import app.menu.MenuItem2
import app.social.IdItem
import app.ui.CleanupActionListener
import articles.Article
import com.evsanor.camdennews.android.R
import java.util.Date

internal class SavedPagesUpdater(
    private val host: ArticleDialog,
    private val article: Article,
    private val items: MutableList<MenuItem2>,
    private val resources: Resources
) : Action {

    override fun run() {
        host.run {
            article.setIdsFromList(socialUsers)
            val item = saveToCollectionItem
            if (item != null) {
                item.setSaved(article.hasIds())
                if (article.hasIds()) {
                    val ids = IdItem.joinNames(socialUsers)
                    item.title = themedContext.getString(
                        R.string.page_set_saved,
                        dateFormat.format(socialUsers.orEmpty().fold(Date()) { date, d -> if (d.date < date) d.date else date })
                    )
                    if (appConfig.features.collectionsEnabled)
                        // An empty ids string clears the label instead of showing a bare
                        // "Collections:" prefix.
                        item.collectionsLabel =
                            if (TextUtils.isEmpty(ids))
                                ""
                            else
                                themedContext.getString(R.string.collections) + ": " + ids
                    if (viewMode === ArticleSource2.Bookmarks)
                        // Inserts the delete entry just before the last item, so items must not be
                        // empty here, or the index would be -1.
                        items.add(
                            items.size - 1,
                            MenuItem2(
                                0,
                                R.drawable.ic_bookmark_delete,
                                resources.getString(R.string.btn_delete),
                                null,
                                CleanupActionListener(this, article, 1)
                            )
                        )
                }
                ((contentView as ListView).adapter as BaseAdapter).notifyDataSetChanged()
            }
        }
    }
}
