/*
 * Extends AppComponent with seventeen void inject methods, one per target type. One object can
 * therefore both hand out the shared accessors and receive reading, feed, search, comment and
 * startup objects to be filled in. Each target type appears in exactly one method, so the
 * parameter type alone decides which method applies. Because any implementation is also an
 * AppComponent, it can be passed to AppComponentImpl or NavigationComponent, whose providers then
 * read its accessors.
 */
package app.di4;

import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;
import com.evsanor.pressreader.android.reading.nativeflow.comments.AddCommentView;
import com.evsanor.pressreader.android.reading.nativeflow.comments.BaseCommentsThreadView;
import com.evsanor.pressreader.android.reading.nativeflow.views.ArticleToolsBlock;

import app.account3.DeviceAuthorizer;
import app.articles2.ArticleDialog;
import app.common.VersionChecker;
import app.onboarding.StartupController;
import app.reading.VoteController;

import feed.CategoryFeed;
import feed.CollectionDataProvider;
import feed.IssueArticleProvider;
import feed.SocialProfileFeed;
import feed.TopNewsFeed;

import com.evsanor.pressreader.android.search.SearchView;

import page.PageView;
import page.ReaderPage;

import org.jetbrains.annotations.NotNull;

public interface ReadingComponent extends AppComponent {

    void injectHomeFeed(@NotNull CollectionDataProvider collectionDataProvider);

    void injectSharePanel(@NotNull VoteController voteController);

    void injectSearchView(@NotNull SearchView searchView);

    void injectReaderPage(@NotNull ReaderPage readerPage);

    void injectAddComment(@NotNull AddCommentView addCommentView);

    void injectPaywall(@NotNull VersionChecker versionChecker);

    void injectFeedAdapter(@NotNull TopNewsFeed topNewsFeed);

    void injectArticleTools(@NotNull ArticleToolsBlock articleToolsBlock);

    void injectSectionView(@NotNull SocialProfileFeed socialProfileFeed);

    void injectIssueView(@NotNull DeviceAuthorizer deviceAuthorizer);

    void injectPageView(@NotNull PageView pageView);

    void injectArticleDetails(@NotNull ArticleDetailsView articleDetailsView);

    void injectCategoryView(@NotNull CategoryFeed categoryFeed);

    void injectNotificationView(@NotNull StartupController startupController);

    void injectDownloadView(@NotNull IssueArticleProvider issueArticleProvider);

    void injectCommentsThread(@NotNull BaseCommentsThreadView baseCommentsThreadView);

    /**
     * The parameter name and the method name differ from the ArticleDialog type; the type is what
     * callers must match.
     */
    void injectSearchResults(@NotNull ArticleDialog smartPopupWindow);
}
