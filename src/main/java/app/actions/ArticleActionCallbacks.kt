package app.actions

import android.view.View
import app.ads.AdvSearchParams
import articles.Article

/**
 * Every callback is a no-op by default, so subclasses override only the events they handle.
 */
open class ArticleActionCallbacks {
    open fun onArticleSelected(articleId: String, extra: String?) {}

    open fun onArticleLiked(article: Article) {}

    open fun onArticleDismissed(article: Article) {}

    open fun onArticleMenuOpened(article: Article?, anchor: View?) {}

    open fun onArticleLongPressed(article: Article) {}

    open fun onSearch(searchParams: AdvSearchParams) {}

    open fun onScrolledToEnd() {}

    open fun onPaused() {}

    open fun onPageChanged() {}

    open fun onViewAttached() {}

    open fun onPositionChanged(positionState: String?, position: Int) {}

    /**
     * Opens the article with the id, at the given page of its issue.
     */
    open fun openArticle(articleId: String?, position: Int) {}

    open fun showSettings() {}
}
