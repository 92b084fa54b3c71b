package app.articles2

import app.click.BaseReaderActivity
import app.ixdarix.NewspaperOpenHelper
import app.ixdarix.NewspaperOpenPresenter
import app.menu.MenuItem2
import app.navigation.ActivityUtils
import articles.Article
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo

/**
 * The page view item: the article's issue opens on the article's page, from the library when it
 * is downloaded, otherwise from the catalog.
 */
class PageViewClickListener(private val dialog: ArticleDialog, private val article: Article) : MenuItem2.PositionListener {

    override fun onItemSelected(position: Int) {
        dialog.dismiss()
        val activity = ActivityUtils.getActivity(dialog.themedContext) as? BaseReaderActivity ?: return
        NewspaperOpenHelper.openWithOptions(activity, NewspaperOpenPresenter.OpenOptions(articleInfo(article)), null)
    }

    companion object {
        /**
         * Where an article sits: its issue (catalog id and date), page and id.
         */
        @JvmStatic
        fun articleInfo(article: Article): NewspaperInfo {
            val issue = article.issue
            val info = NewspaperInfo.fromCidAndDate(issue?.year, issue?.date)
            info.articleId = article.id ?: article.getArticleId()
            info.pageNumber = article.footer?.number ?: 0
            info.serviceName = issue?.issueData?.serviceName
            return info
        }
    }
}
