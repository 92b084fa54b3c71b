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

    /** The article picked in a list of articles; anchor is the view the list was opened from. */
    open fun openArticle(article: Article, anchor: View?) {}

    open fun showSettings() {}

    /** The reader asked to listen to the article. */
    open fun onListen(article: Article?) {}

    /** The page reports that the article with the id was bookmarked. */
    open fun onArticleBookmarked(articleId: String?) {}

    /** The page reports the new comment count of the article with the id. */
    open fun onCommentsCountChanged(articleId: String?, count: Int) {}

    /** The page asked to open the document with the id; listIndex is its place in the list shown. */
    open fun onDocumentSelected(documentId: String, listIndex: String?) {}

    /** The page hands back the results of the named method (data is its JSON). */
    open fun onResults(methodName: String, data: String?) {}

    /** The screen showing the callbacks is closed; a subclass releases what it holds. */
    open fun dispose() {}
}
