/*
 * Handles a successful page-set request from NewspaperHolder.bind. It reads the IsRightToLeft flag
 * from the Newspaper object in the JSON response and binds the newspaper with that flag.
 */
package app.feed.adapter;

import com.google.gson.JsonElement;

import app.feed.model.FeedItemData;
import app.feed.ArticleListener;
import app.reading.PageSizer;
import io.reactivex.functions.Consumer;

public final class NewspaperInfoConsumer implements Consumer {

    public final FeedItemData feedItemData;

    public final ArticleListener listener;

    public final PageSizer pageSizer;

    public final NewspaperHolder holder;

    public NewspaperInfoConsumer(NewspaperHolder newspaperHolder, FeedItemData feedItemData, ArticleListener articleListener, PageSizer pageSizer) {
        this.holder = newspaperHolder;
        this.feedItemData = feedItemData;
        this.listener = articleListener;
        this.pageSizer = pageSizer;
    }

    @Override
    public void accept(Object obj) {
        // If Newspaper or IsRightToLeft is missing or has the wrong type, this chain throws before
        // bindNewspaper runs.
        this.holder.bindNewspaper(this.feedItemData, ((JsonElement) obj).getAsJsonObject().get("Newspaper").getAsJsonObject().get("IsRightToLeft").getAsBoolean(), this.listener, this.pageSizer);
    }
}
