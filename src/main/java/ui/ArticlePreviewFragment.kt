/*
 * Fragment on the flow base that shows an animated preview of the current article's page, with a
 * title giving the section and page count, and can scroll its list to the current page.
 * onViewCreated wires the preview and trims the toolbar. showArticle then drives the preview from
 * each article's footer number and skips repeats, and scrollToPage uses the listener's page index
 * to find the matching list row.
 */
package ui

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import app.articles2.ArticleSource2
import app.catalog.items.ArticleItem
import app.catalog.items.SectionHeader
import app.di4.AppContainer
import articles.Article
import articles.Page
import com.evsanor.camdennews.android.R
import com.evsanor.pressreader.android.flow.base.FlowFragment
import com.evsanor.pressreader.android.reading.nativeflow.views.AnimatedPagePreview

class ArticlePreviewFragment : FlowFragment() {
    lateinit var pagePreview: AnimatedPagePreview
    lateinit var favouriteIcon: ImageView

    lateinit var titlePositionView: TextView

    lateinit var tocMenuView: View

    override val flowMode: ArticleSource2
        get() = ArticleSource2.None

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        tocMenuView = toolbar.findViewById(R.id.toolbar_menu_toc)

        pagePreview = view.findViewById(R.id.page_preview) as AnimatedPagePreview
        pagePreview.setPdfDocumentController(flowSettings)

        // Search, header and the toolbar icon group are hidden in the preview.
        searchView.visibility = View.GONE
        headerView.visibility = View.GONE
        toolbar.findViewById<View>(R.id.iconsWithSearch).visibility = View.GONE

        val toolbarSpinner = view.findViewById(R.id.iv_tools_listen) as ImageView
        favouriteIcon = view.findViewById(R.id.iv_toolbar_favourite) as ImageView

        val appContainer: AppContainer = AppContainer.current()
        // The favourite icon shows only when favourites are enabled in the reading configuration
        // and the service manager returns no services.
        if (appContainer.appConfiguration.reading.favouritesEnabled && appContainer.serviceManager.getServices().isEmpty()) {
            favouriteIcon.visibility = View.VISIBLE
        } else {
            favouriteIcon.visibility = View.GONE
        }
        val mastheadSpinner = toolbar.findViewById(R.id.toolbar_spinner_masthead) as ImageView
        titlePositionView = toolbar.findViewById(R.id.title_current_position) as TextView

        // With the listener cleared here, showArticle leaves the position title alone until a
        // listener is set again.
        articleListener = null
    }

    /**
     * Starts at 0, so an article whose footer number is 0 counts as unchanged and is not shown.
     */
    private var currentPosition = INITIAL_POSITION

    fun showArticle(
        article: Article,
        isPreviewMode: Boolean
    ) {
        val position: Int = article.footer.number
        if (currentPosition == position) {
            //not changed.
            return
        }
        // Direction for the preview animation: moving from page 3 to 5 is forward, and from 5 to 2
        // is backward.
        val isForward: Boolean = position > currentPosition
        currentPosition = position
        pagePreview.loadPreview(article, "", isForward, isPreviewMode)
        val lis2 = articleListener
        if (lis2 != null) {
            titlePositionView.visibility = View.VISIBLE
            val ctx = lis2.parseContext
            if (ctx != null) {
                // pageIndex is one-based here: pageIndex 1 reads element 0 of the parsed pages.
                val page = ctx.getPages(false)[lis2.pageIndex - 1] as Page
                val totalFormat = getString(R.string.title_page)
                // The page's section, then title_page filled with the page number and the total
                // page count.
                titlePositionView.text = String.format("%1\$s · %2\$s",
                    page.section,
                    String.format(
                        totalFormat, *arrayOf(
                            page.number,
                            lis2.totalPages
                        )
                    )
                )
            } else titlePositionView.text = null
        }
    }

    /**
     * Returns the adapter index of the first section header whose position, or article card whose
     * footer number, is at least the current page. It returns -1 when there is no adapter or no
     * match. For example, current page 4 over rows [header 2, article 3, header 4] gives 2.
     */
    fun scrollToPage(): Int {
        val adp = adapter ?: return -1
        // Without a listener, page 1 is used, so the first header or card numbered 1 or more wins.
        val curPage = articleListener?.pageIndex ?: 1
        var target = -1
        val n = adp.itemCount
        for (i in 0 until n) {
            // view type 1 is a section header, 2 an article card
            val t = adp.getItemViewType(i)
            if (t == 1) {
                val item: SectionHeader = adp.getItem(i).item as SectionHeader
                if (item.position < curPage) continue
            } else if (t == 2) {
                val item: ArticleItem = adp.getItem(i).item as ArticleItem
                if (item.article.footer.number < curPage) continue
            } else {
                continue
            }
            target = i
            break
        }
        if (target >= 0) {
            val lm = recyclerView?.layoutManager
            // A LinearLayoutManager puts the row at the very top, while other managers only bring
            // it into view.
            if (lm is LinearLayoutManager) {
                lm.scrollToPositionWithOffset(target, 0)
            } else {
                lm?.scrollToPosition(target)
            }
        }
        return target
    }

    companion object {
        const val INITIAL_POSITION = 0
    }
}
