/*
 * Kotlin callback that opens a library issue. It gets the article intent for the issue from the
 * billing client and adds the article id and page number from newspaperInfo when they are set. It
 * then starts the activity and runs onFinished if one was given.
 */
package app.ixdarix;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.evsanor.pressreader.android.mylibrary.NewspaperInfo;

import app.di4.AppContainer;

import kotlin.jvm.functions.Function0;

import app.library.LibraryItem;

public final class OpenIntentAction implements Function0 {
    public final Activity activity;
    public final LibraryItem issue;
    public final NewspaperInfo newspaperInfo;
    public final Runnable onFinished;

    @Override
    public final Object invoke() {
        Intent openIntent = AppContainer.current().getBillingClient().getArticleIntent(this.issue);
        // Extras are added only for a non-empty article id and a page above 0, so page 0 opens
        // without a page extra.
        if (!TextUtils.isEmpty(this.newspaperInfo.articleId)) {
            openIntent.putExtra("article_id", this.newspaperInfo.articleId);
        }
        if (this.newspaperInfo.pageNumber > 0) {
            openIntent.putExtra("page_number", this.newspaperInfo.pageNumber);
        }
        this.activity.startActivity(openIntent);
        if (this.onFinished != null)
            this.onFinished.run();
        return null;
    }

    public OpenIntentAction(LibraryItem libraryItem, NewspaperInfo newspaperInfo, Activity activity, Runnable runnable) {
        this.issue = libraryItem;
        this.newspaperInfo = newspaperInfo;
        this.activity = activity;
        this.onFinished = runnable;
    }
}
