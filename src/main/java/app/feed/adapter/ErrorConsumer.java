/*
 * Handles errors from the page-set request started in NewspaperHolder.bind. It logs the failure
 * and then binds the newspaper anyway with the right-to-left flag set to false, so the row still
 * shows its pages in left-to-right order.
 */
package app.feed.adapter;

import app.feed.model.FeedItemData;
import app.feed.ArticleListener;
import logging.Logger;
import app.reading.PageSizer;
import io.reactivex.functions.Consumer;

public final class ErrorConsumer implements Consumer {

    public final FeedItemData feedItemData;

    public final ArticleListener listener;

    public final PageSizer pageSizer;

    public final NewspaperHolder holder;

    public ErrorConsumer(NewspaperHolder newspaperHolder, FeedItemData feedItemData, ArticleListener articleListener, PageSizer pageSizer) {
        this.holder = newspaperHolder;
        this.feedItemData = feedItemData;
        this.listener = articleListener;
        this.pageSizer = pageSizer;
    }

    @Override
    public void accept(Object obj) {
        // The cast throws if anything other than a Throwable is passed in.
        Throwable throwable = (Throwable) obj;
        Logger.error(throwable);
        this.holder.bindNewspaper(this.feedItemData, false, this.listener, this.pageSizer);
    }
}
