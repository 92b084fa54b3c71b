/*
 * Appends an emitted direct link to a preset share text, with a blank line between them, shares
 * the result for the given article and issue, then records the open.
 */
package app.handlers;

import android.app.Activity;

import articles.Article;
import articles.Issue;
import io.reactivex.functions.Consumer;

public final class IssueShareConsumer implements Consumer {
    public IssueShareConsumer(Activity activity, Article article, Issue issue, String shareText) {
        this.activity = activity;
        this.article = article;
        this.issue = issue;
        this.shareText = shareText;
    }

    public final Activity activity;
    public final Article article;
    public final Issue issue;
    public final String shareText;

    @Override
    public final void accept(Object p0) {
        // The emitted value must be a String, or the cast throws.
        final String directLinkUrl = (String) p0;

        ShareHelper.shareArticleText(activity, article, issue, shareText + "\n\n" + directLinkUrl);
        ShareHelper.trackOpen(article, issue);
    }
}
