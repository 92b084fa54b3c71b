/*
 * Loads the home top-news feed from the network, or from a JSON file cache when offline. On a
 * first load it first replays a token stored in preferences. Each page reported through
 * notifyPageLoaded is written to one of two cache files, appended or prepended by direction.
 * Paging state lives in previousToken, nextToken and hasMore, which reset clears. loadPage walks
 * forward with offset 1 and loadPrevious walks backward with -1.
 */
package feed;

import android.content.Context;
import app.account4.HomeFeedRequests;
import app.di4.AppContainer;
import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonParser;
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection;
import app.ads2.ActiveServiceHolder;
import core.Injector;
import app.catalog.items.Article;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import logging.Logger;
import app.common.NetworkUtils;
import app.reading.PageSizer;
import streams.StreamUtils;
import io.reactivex.internal.operators.mixed.SingleFlatMapObservable;
import io.reactivex.internal.operators.observable.ObservableOnErrorReturn;

public final class TopNewsFeed extends AbstractFeedSource {
    public static final int DEFAULT_MODE = 0;
    public HomeFeedSection featuredSection;
    public boolean canLoadMore;
    public HomeFeedSection latestSection;
    public HomeFeedSection popularSection;
    public String previousToken;
    public String nextToken;
    public boolean hasMore;
    public PageSizer subscription;
    public String topic;

    public TopNewsFeed(String topic) {
        super(ActiveServiceHolder.getActiveService());

        this.topic = topic;

        Injector.component.injectFeedAdapter(this);
    }

    public final void saveToCache(JsonArray items, int offset, int position) throws IOException {
        // Position 0 selects the home feed file, and any other position selects the
        // related-stories file.
        String key = position == 0 ? "homefeed_cache" : "related_stories_cache";
        FileInputStream existingInput = null;

        // A missing or unreadable file is logged and treated as an empty cache; Android's
        // openFileInput throws when the file does not exist.
        try {
            existingInput = AppContainer.current().appContext.openFileInput(key);
        } catch (Exception ex) {
            Logger.error(ex);
        }

        JsonArray resultItems = new JsonArray();
        if (existingInput != null) {
            StringBuilder existingContent = StreamUtils.readAll(existingInput);
            // The stored text must parse as a JSON array. A parse failure is an unchecked
            // exception, which notifyPageLoaded does not catch.
            JsonArray existingFeed = new JsonParser().parse(existingContent.toString()).getAsJsonArray();

            // Offset 1 appends the new items after the cached ones, and any other offset puts them
            // first. Cache [A, B] with items [C] gives [A, B, C] for offset 1 and [C, A, B] for
            // -1.
            if (offset == 1) {
                existingFeed.addAll(items);
            } else {
                resultItems = new JsonArray();
                resultItems.addAll(items);
            }

            resultItems.addAll(existingFeed);
        } else {
            resultItems.addAll(items);
        }

        // The whole merged array replaces the file's previous content.
        try (FileOutputStream outStream = AppContainer.current().appContext.openFileOutput(key, Context.MODE_PRIVATE)) {
            outStream.write(resultItems.toString().getBytes());
        }
    }

    public final Observable<List<Article>> loadFeed(int offset, String token, boolean isRefresh) {
        // Offline, every load comes from the cache, whatever the token.
        if (!NetworkUtils.isConnected()) return loadCachedFeed(offset);

        // Only a first load, with nothing yet loaded, tries the token saved under
        // last_home_feed_token. Request errors there become JsonNull, so CachedTokenMapper still
        // receives a value.
        if (mLoadedData.isEmpty()) {
            String cachedTokenKey = AppContainer.current().getAppState().preferences
                    .getString("last_home_feed_token", null);

            if (cachedTokenKey != null) {
                return HomeFeedRequests.fetchHomeFeed(offset, cachedTokenKey, topic, 0, isRefresh)
                        .subscribeOn(Schedulers.io())
                        .observeOn(Schedulers.computation())
                        .onErrorReturn(error -> JsonNull.INSTANCE)
                        .flatMapObservable(new CachedTokenMapper(this, offset, isRefresh, cachedTokenKey, token));
            }
        }

        // Without a saved token, or once data is loaded, the given token goes straight to the
        // network.
        return loadFeedFromNetwork(offset, token, isRefresh);
    }

    public final Observable<List<Article>> loadFeedFromNetwork(int offset, String token, boolean isRefresh) {
        // Network pages request 20 items, fetched on the io scheduler and mapped on the
        // computation scheduler. HomeFeedErrorHandler turns an error into a final emitted value
        // instead of failing the stream.
        Single request = HomeFeedRequests.fetchHomeFeed(offset, token, topic, 20, isRefresh)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation());
        HomeFeedPageMapper pageMapper = new HomeFeedPageMapper(this, offset);
        SingleFlatMapObservable mapped = new SingleFlatMapObservable<>(request, pageMapper);
        HomeFeedErrorHandler errorHandler = new HomeFeedErrorHandler(this, offset);
        return new ObservableOnErrorReturn<>(mapped, errorHandler);
    }

    public final Observable<List<Article>> loadCachedFeed(int offset) {
        return Single.fromCallable(HomeFeedCacheReader.INSTANCE)
                .observeOn(Schedulers.computation())
                .flatMapObservable(new RelatedStoriesMapper(this, offset));
    }

    @Override
    public final void notifyPageLoaded(JsonArray items, int offset, int position) {
        try {
            saveToCache(items, offset, position);
        } catch (IOException e) {
            Logger.error(e);
        }
    }

    /**
     * Clears tokens and sections so the next load starts fresh; canLoadMore and mLoadedData are
     * kept.
     */
    @Override
    public final void reset() {
        hasMore = false;
        previousToken = null;
        nextToken = null;
        popularSection = null;
        latestSection = null;
        featuredSection = null;
    }

    @Override
    public final Observable<List<Article>> loadPrevious() {
        return loadFeed(-1, previousToken, false);
    }

    @Override
    public final Observable<List<Article>> loadPage() {
        return loadFeed(1, nextToken, false);
    }

    @Override
    public final HashMap<String, String> getParams() {
        // Inside this class the simple name resolves to the nested TopNewsParams, so the returned
        // map starts empty rather than holding the package-level class's comment entry.
        return new TopNewsParams();
    }

    @Override
    public final String getListKey() {
        return "topnews";
    }

    /**
     * Query parameters of top-news article requests; the feed adds the language when it loads.
     */
    public static final class TopNewsParams extends HashMap<String, String> {
    }

    @Override
    public final boolean isExhausted() {
        // This parses as (!connected && canLoadMore) || hasMore, so it is true whenever hasMore is
        // set, or when the device is offline with canLoadMore set.
        return !NetworkUtils.isConnected() && canLoadMore || hasMore;
    }

    @Override
    public final Observable<List<Article>> loadLinkedItems(List<Article> items) {
        // After the parent's linked-item loading, ImagePrefetchMapper also receives the original
        // items.
        return super.loadLinkedItems(items)
                .flatMap(new ImagePrefetchMapper(this, items));
    }
}
