/*
 * Passes every ArticleListener callback it overrides, unchanged, to a wrapped listener. It adds no
 * state and no filtering: each call goes straight through with the same arguments. This gives
 * other code a base type that can stand in for a listener while the real handling stays with the
 * wrapped one.
 */
package app.feed

import android.view.View
import articles.Article
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection
import app.comments.model.Comment
import app.feed.model.FeedItemData

/**
 * The class is open, but each override is final. A subclass can add members of its own, but it
 * cannot intercept or change the forwarding of these callbacks.
 */
open class FeedListenerDelegate(private val listener: ArticleListener) : ArticleListener {

    final override fun onRefresh() {
        listener.onRefresh()
    }

    final override fun onDismissed() {
        listener.onDismissed()
    }

    final override fun onClosed() {
        listener.onClosed()
    }

    final override fun onNewspaperSelected(newspaperInfo: NewspaperInfo) {
        listener.onNewspaperSelected(newspaperInfo)
    }

    final override fun onSectionSelected(section: HomeFeedSection) {
        listener.onSectionSelected(section)
    }

    final override fun onArticleOpened(article: Article) {
        listener.onArticleOpened(article)
    }

    final override fun onArticleBookmarked(article: Article) {
        listener.onArticleBookmarked(article)
    }

    final override fun onArticleShared(article: Article) {
        listener.onArticleShared(article)
    }

    final override fun onPageSetMenuClick(data: FeedItemData, anchor: View) {
        listener.onPageSetMenuClick(data, anchor)
    }

    /**
     * The anchor may be null and is passed on as it is.
     */
    final override fun onArticleMenuOpened(mArticle: Article, anchor: View?) {
        listener.onArticleMenuOpened(mArticle, anchor)
    }

    final override fun onArticleSelected(article: Article) {
        listener.onArticleSelected(article)
    }

    final override fun onExpandedChanged(isExpanded: Boolean) {
        listener.onExpandedChanged(isExpanded)
    }

    /**
     * A null comment is forwarded without substitution.
     */
    final override fun onArticleShareRequested(article: Article, comment: String?) {
        listener.onArticleShareRequested(article, comment)
    }

    final override fun onArticleActionSelected(article: Article, comment: Comment?) {
        listener.onArticleActionSelected(article, comment)
    }
}
