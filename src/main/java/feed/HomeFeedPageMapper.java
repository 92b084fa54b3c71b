/*
 * Handles one home-feed page response by updating the paging tokens and turning its items into
 * display items through FeedItemBuilder.
 */
package feed;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection;

import app.ads2.ArticleDataProvider;
import app.di4.AppContainer;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;
import app.catalog.items.EndMarker;
import items.SectionFooter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import io.reactivex.functions.Function;
import io.reactivex.internal.operators.single.SingleFromCallable;
import io.reactivex.internal.operators.single.SingleMap;

public final class HomeFeedPageMapper implements Function {
    public final TopNewsFeed feed;
    public final int direction;

    public HomeFeedPageMapper(TopNewsFeed topNewsFeed, int i) {
        this.feed = topNewsFeed;
        this.direction = i;
    }

    @Override
    public final Object apply(Object obj) {
        TopNewsFeed topNewsFeed = this.feed;
        int i = this.direction;
        JsonElement jsonElement = (JsonElement) obj;
        // The topic is cleared on every page.
        topNewsFeed.topic = null;
        HashSet hashSet = null;
        JsonObject asJsonObject = jsonElement.getAsJsonObject();
        JsonObject asJsonObject2 = asJsonObject.getAsJsonObject("meta");
        // previousToken is taken from firstToken only when it is still unset or the load goes
        // backward (direction -1). An existing value is kept for other directions.
        if (!(topNewsFeed.previousToken != null && i != -1) && asJsonObject2.has("firstToken") && !asJsonObject2.get("firstToken").isJsonNull()) {
            topNewsFeed.previousToken = asJsonObject2.get("firstToken").getAsString();
        }
        // nextToken is taken from lastToken only when it is unset or the load goes forward, and it
        // is then persisted in app state for later launches.
        if (!(topNewsFeed.nextToken != null && i != 1) && asJsonObject2.has("lastToken") && !asJsonObject2.get("lastToken").isJsonNull()) {
            topNewsFeed.nextToken = asJsonObject2.get("lastToken").getAsString();
            AppContainer.current().getAppState().setHomeFeedToken(topNewsFeed.nextToken);
        }
        JsonArray asJsonArray = asJsonObject.getAsJsonArray("items");
        if (asJsonArray.size() > 0) {
            HashSet<String> hashSet2 = new HashSet<>();
            Iterator<JsonElement> it = asJsonArray.iterator();
            while (it.hasNext()) {
                JsonObject asJsonObject3 = it.next().getAsJsonObject();
                String asString = asJsonObject3.get("id").getAsString();
                // Type-1 entries that arrive without data are collected by id so they can be
                // fetched in one call.
                if (asJsonObject3.get("type").getAsInt() == 1 && (asJsonObject3.get("data") == null || asJsonObject3.get("data").isJsonNull())) {
                    hashSet2.add(asString);
                }
            }
            if (hashSet2.size() != 0) {
                hashSet = hashSet2;
            }
            Single single;
            // If every entry already has data, the cached task builds the list. Otherwise the
            // missing ids are fetched and merged on the computation scheduler before the items are
            // built.
            if (hashSet == null) {
                single = new SingleFromCallable<>(new TopNewsCacheTask(topNewsFeed, asJsonArray, i));
            } else {
                single = new SingleMap<>(topNewsFeed.fetchByIds(hashSet2, new TopNewsFeed.TopNewsParams()).observeOn(Schedulers.computation()), new TopNewsMergeMapper(topNewsFeed, asJsonArray, i));
            }
            return new SingleMap<>(single, new FeedItemBuilder(topNewsFeed, i, new ArticleDataProvider())).toObservable();
        }
        // An empty page means nothing more to show now. Going forward, hasMore is set so a later
        // load can retry.
        if (i == 1) {
            topNewsFeed.hasMore = true;
        }
        ArrayList arrayList = new ArrayList();
        // The open forward section is closed with a footer when its type takes one, then an
        // EndMarker ends the list.
        HomeFeedSection homeFeedSection = topNewsFeed.latestSection;
        if (homeFeedSection != null) {
            int i2 = homeFeedSection.type;
            if (i2 == 7 || i2 == 6 || i2 == 4 || i2 == 0) {
                arrayList.add(new SectionFooter(homeFeedSection));
            }
        }
        arrayList.add(new EndMarker());
        return Observable.just(arrayList);
    }
}
