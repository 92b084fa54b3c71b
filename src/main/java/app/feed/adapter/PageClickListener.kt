/*
 * Routes a click by kind: kind 0 treats target and payload as an article listener and an article
 * and forwards the click together with the clicked view. Any other kind treats them as a page set
 * view and a page item, builds newspaper info from the page's cid, parsed date and edition, and
 * passes it to the view's selection callback.
 */
package app.feed.adapter

import android.view.View
import app.feed.ArticleListener
import logging.Logger
import pages.PageItem
import articles.Article
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo
import com.evsanor.pressreader.android.reading.nativeflow.views.PageSetView
import java.util.Objects

/**
 * PageClickListener
 *
 * Two modes (kind field):
 *   kind=0: callback.onArticleViewClick(article, view)
 *   otherwise: opens the newspaper of a page item from a [PageSetView];
 *              failures are logged.
 */
class PageClickListener(
    private val target: Any,
    private val payload: Any,
    private val kind: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (this.kind) {
            0 -> {
                val callback = target as ArticleListener
                val articleBox2 = payload as Article
                callback.onArticleViewClick(articleBox2, view)
            }
            else -> {
                // These casts sit outside the try block, so a target or payload of the wrong type
                // for this kind throws instead of being logged.
                val pageSetView = target as PageSetView
                val page = payload as PageItem
                Objects.requireNonNull(pageSetView)
                try {
                    val newspaperInfo = NewspaperInfo()
                    newspaperInfo.cid = page.cid
                    // If parsing the date string throws, the selection callback below is never
                    // reached, and the catch logs the cid and the date string.
                    newspaperInfo.issueDate = PageItem.dateFormat.parse(page.dateAsString)
                    newspaperInfo.edition = page.edition
                    pageSetView.selectionCallback.onNewspaperSelected(newspaperInfo)
                } catch (e: Exception) {
                    val logger = Logger.logger
                    logger.setTag("PageSetView")
                    logger.log(StringBuilder("can't open newspaper ").append(page.cid)
                        .append(" from ").append(page.dateAsString).append(" : ").append(e.message).toString())
                }
            }
        }
    }
}
