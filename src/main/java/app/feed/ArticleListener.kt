package app.feed

import android.view.View
import app.catalog.items.ArticleItem
import app.comments.model.Comment
import app.feed.model.FeedItemData
import articles.InterestTag
import articles.Article
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection

/**
 * Events of the article feed: cards, their menus and the feed around them. Every callback has an
 * empty default, so a listener overrides only the events it handles.
 */
interface ArticleListener {

    fun onRefresh() {}

    fun onDismissed() {}

    fun onClosed() {}

    fun onLoadMore() {}

    fun onSearchRequested() {}

    fun onActionClick() {}

    fun onSignInRequired() {}

    fun onExpandedChanged(isExpanded: Boolean) {}

    fun onCollapseChanged(isCollapsed: Boolean) {}

    fun openNewspaper(newspaperInfo: NewspaperInfo) {}

    fun onNewspaperSelected(newspaperInfo: NewspaperInfo) {}

    fun onSectionSelected(section: HomeFeedSection) {}

    fun onSectionClick(section: HomeFeedSection) {}

    /**
     * The view is the clicked card, or null when the article is opened without one.
     */
    fun openArticle(article: Article, view: View? = null) {}

    fun openArticleDetails(article: Article) {}

    /** A tap on the article's card: the article is opened, as from a card with no view. */
    fun onArticleClick(article: Article) {
        openArticle(article)
    }

    fun onArticleClicked(item: ArticleItem) {}

    /** The "more articles" link of the article's card: the stories similar to it. */
    fun onSimilarArticlesClick(article: Article) {}

    fun onArticleViewClick(article: Article, view: View) {}

    fun onArticleOpened(article: Article) {}

    fun onArticleSelected(article: Article) {}

    /** The comments counter of the article's card: its comments, at the comment with the id when one is given. */
    fun onArticleSelected(article: Article, commentId: String?) {}

    fun onArticleBookmarked(article: Article) {}

    fun onArticleBookmarkClick(article: Article) {}

    fun onArticleShared(article: Article) {}

    fun onArticleShareRequested(article: Article, comment: String?) {}

    fun onArticleLongClick(article: Article) {}

    fun onArticleMenuClick(article: Article) {}

    fun onArticleMenuOpened(article: Article, anchor: View?) {}

    fun onArticleContextMenuClick(article: Article, view: View) {}

    fun onArticleAction(article: Article, view: View?) {}

    fun onArticleSectionClick(article: Article, sectionName: String?) {}

    /**
     * Opens the article's comments, scrolled to the comment with the id when one is given.
     */
    fun onCommentsClick(article: Article, commentId: String?) {}

    fun onReplyClick(article: Article, comment: Comment?) {}

    /**
     * An interest of the home feed carousel was tapped.
     */
    fun onInterestClick(interest: InterestTag) {}

    /**
     * The reader asked to pick the interests recommended stories are based on.
     */
    fun onChooseInterests() {}

    /**
     * Expands the feed's collapsed header, animated when animate is set.
     */
    fun expandIfCollapsed(animate: Boolean) {}

    /**
     * The context menu of a shared page set was tapped; anchor is the tapped view.
     */
    fun onPageSetMenuClick(data: FeedItemData, anchor: View) {}

    /** A section header of the list was tapped; date is the header's date, if it has one. */
    fun onHeaderClick(type: sections.HeaderSection.Type, view: View, date: String?, dateAdapter: java.util.Date?) {}

    fun onHeaderLongClick(type: sections.HeaderSection.Type, view: View) {}

    /** The action of an article card was tapped in the list of the given source. */
    fun onArticleAction(article: Article, list: app.ui.overlay.ListSourceType?) {}

    /** A saved page set was tapped; anchor is the tapped view. */
    fun onPageSetClick(pageSet: app.comments.model.PageSet, anchor: View) {}

    /** An action was picked for an article, with the comment it applies to, if any. */
    fun onArticleActionSelected(article: Article, comment: Comment?) {}
}
