package clicks

import app.articles2.ArticleDialog
import app.articles2.PageViewClickListener
import app.click.BaseReaderActivity
import app.ixdarix.NewspaperOpenHelper
import app.ixdarix.NewspaperOpenPresenter
import app.menu.MenuItem2
import app.navigation.ActivityUtils
import articles.Article

/**
 * Kind 1, the text view item: the article's issue opens at the article in the reader's default
 * view, without prompts.
 */
class TextViewMenuListener(private val dialog: ArticleDialog, private val article: Article, private val kind: Int) :
    MenuItem2.PositionListener {

    override fun onItemSelected(position: Int) {
        dialog.dismiss()
        val activity = ActivityUtils.getActivity(dialog.themedContext) as? BaseReaderActivity ?: return
        val options = NewspaperOpenPresenter.OpenOptions(PageViewClickListener.articleInfo(article))
        options.defaultMode = true
        NewspaperOpenHelper.openWithOptions(activity, options, null)
    }
}
