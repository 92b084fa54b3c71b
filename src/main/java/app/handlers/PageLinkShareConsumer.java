/*
 * Shares an emitted text for an article or an issue and then records analytics for the share.
 */
package app.handlers;

import android.app.Activity;

import analytics.EventTracker;

import app.di4.AppContainer;

import articles.Article;
import articles.Issue;

import com.evsanor.pressreader.android.core.catalog.Publication;
import io.reactivex.functions.Consumer;

public final class PageLinkShareConsumer implements Consumer {
    public PageLinkShareConsumer(Activity activity, Article article, Issue issue) {
        this.activity = activity;
        this.article = article;
        this.issue = issue;
    }

    public final Activity activity;

    public final Article article;

    public final Issue issue;

    @Override
    public final void accept(Object p0) {
        shareArticleTextAndTrack((String) p0);
    }

    /**
     * Sharing happens before any tracking, whichever branch follows.
     */
    private void shareArticleTextAndTrack(String text) {
        ShareHelper.shareArticleText(activity, article, issue, text);

        // Tracking prefers the article. For an issue alone, the share is reported under the
        // publication's display id when the year lookup finds one, otherwise under the issue year;
        // with neither an article nor an issue, nothing is tracked.
        if (article != null) {
            ShareHelper.trackOpen(article, issue);
        } else if (issue != null) {
            Publication publication = AppContainer.current().getSubscriptionStore().findPublication(
                    null, issue.getYear());

            if (publication != null)
                AppContainer.current().crashReporter.trackContentShared(EventTracker.ContentType.Issue, publication.getDisplayId());
            else
                AppContainer.current().crashReporter.trackContentShared(EventTracker.ContentType.Issue, issue.getYear());
        }
    }
}
