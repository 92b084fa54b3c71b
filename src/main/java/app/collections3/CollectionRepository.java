/*
 * Keeps the app's collections and their article links in step between the server and a local JSON
 * file named collections_cache. Online, reads go to the REST API and the fetched collection list
 * is saved to that file after each success; offline, the file or an empty array is served, and
 * article changes fall back to actions stored in the action database. updateCache and writeFile
 * are shared with the callable and consumer classes of this package, which call back into the
 * repository.
 */
package app.collections3;

import android.database.Cursor;
import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.RestRequest;
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.Set;

import app.account4.CollectionsApi;

import app.ixdarix.SwitchDispatcher;

import app.common.NetworkUtils;

import app.di4.AppContainer;

import app.events.ServiceChanged;

import app.model.ArticleCollectionsQuery;

import app.model.ContentItem;

import articles.Article;

import streams.StreamUtils;

import json.JsonUtils;

import app.bus.EventBus;

import app.db.ActionDatabase;
import io.reactivex.functions.BiConsumer;
import io.reactivex.internal.operators.completable.CompletableFromSingle;
import io.reactivex.internal.operators.single.SingleFromCallable;

public final class CollectionRepository {

    public CollectionRepository() {
        // The returned subscription is not kept, so each repository keeps receiving ServiceChanged
        // events for visible services on the io scheduler, handed to SwitchDispatcher with this
        // repository and kind 1.
        EventBus.instance.listen(ServiceChanged.class)
                .filter(VisibleFilter.INSTANCE)
                .observeOn(Schedulers.io())
                .subscribe(new SwitchDispatcher(this, 1));
    }

    /**
     * True only when the file exists and is younger than timeout milliseconds; a timeout of 0
     * means no expiry, and an expired file is deleted. Example: timeout 60000 and lastModified
     * 1000000 expire at 1060000, so at that time or later the file is removed and false is
     * returned.
     */
    public static boolean isFresh(final String name, final long timeout) {
        File file = AppContainer.current().appContext.getFileStreamPath(name);

        if (file.exists()) {
            if (timeout != 0 && file.lastModified() + timeout <= new Date().getTime()) {
                file.delete();
            } else {
                return true;
            }
        }
        return false;
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    public Completable loadCollections(final Service service, final Article article,
                                  final Set<Collection> need) {
        if (NetworkUtils.isConnected()) {
            String url = article.getRootName();
            Set<String> collectionToActivate = Collection.toIds(need);
            // An empty id set only fetches the article's current collections; otherwise the ids go
            // in a PUT body built by CollectionsApi.
            if (collectionToActivate.isEmpty()) {
                // fetching full list
                return CollectionsApi.getArticleCollections(service, url);
            } else {
                RestRequest request = new RestRequest(service,
                        String.format("v1/articles/%s/collections/", url));
                request.body = CollectionsApi.buildCollectionsBody(collectionToActivate).toString();
                Single response = request.put();
                return new CompletableFromSingle<>(response);
            }
        } else {
            // Offline, the action database is queried right away on the calling thread, the action
            // loads only on subscription, and the Completable drops its value.
            Single<Long> action = findActionId(service, new ArticleCollectionsQuery(article.getRootName(), need));
            return new CompletableFromSingle<>(action);
        }
    }

    public Single<JsonElement> getCollections(final Service service) {
        if (NetworkUtils.isConnected()) {
            // After a successful fetch, DispatchConsumer kind 0 writes the list to
            // collections_cache, which the offline branch below reads with timeout 0, so the file
            // never expires.
            return CollectionsApi.getCollections(service)
                    .doAfterSuccess(new DispatchConsumer<JsonElement>(this, 0));
        } else if (isFresh("collections_cache", 0)) {
            return Single.fromCallable(new CacheFileReader("collections_cache"));
        } else {
            return Single.just(new JsonUtils.JsonArrayBuilder(new ArrayList<>()).array);
        }
    }

    /**
     * Finds the cached entry of the collection, by id or else by offline id, lets the writer
     * fill it in and saves the cache.
     */
    public JsonArray updateCache(Collection collection, BiConsumer<JsonArray, JsonElement> fillEntry) throws FileNotFoundException {
        JsonArray array = new JsonParser().parse(
                StreamUtils.readAll(AppContainer.current().appContext.openFileInput("collections_cache"))
                        .toString()).getAsJsonArray();

        JsonElement entry = null;
        // A non-empty server id takes priority; only when it is empty is the offline id compared,
        // and it must then be non-null. The first matching entry wins.
        if (!TextUtils.isEmpty(collection.id)) {
            for (int i = 0; i < array.size(); ++i) {
                JsonElement value = array.get(i);
                if (collection.id.equals(JsonUtils.getString(value.getAsJsonObject(), "id"))) {
                    entry = value;
                    break;
                }
            }
        } else {
            for (int i = 0; i < array.size(); ++i) {
                JsonElement value = array.get(i);
                if (collection.offlineId.longValue() == JsonUtils.getLong(value.getAsJsonObject(), "offline_id")) {
                    entry = value;
                    break;
                }
            }
        }
        // With no match nothing is written and the array is returned as read.
        if (entry != null) {
            try {
                fillEntry.accept(array, entry);
            } catch (Exception e) {
                // A checked exception from the writer is rethrown unwrapped, and the cache is then
                // not saved.
                throw CollectionRepository.<RuntimeException>sneakyThrow(e);
            }
            saveCollectionsCache(array);
        }
        return array;
    }

    public void writeFile(JsonElement data, String fileName) throws FileNotFoundException {
        try {
            // Mode 0 is Context.MODE_PRIVATE, so an existing file is replaced rather than appended
            // to.
            try (FileOutputStream outputStream = AppContainer.current().appContext.openFileOutput(fileName, 0)) {
                // Uses the platform default charset. The stream is closed even if write throws.
                outputStream.write(data.toString().getBytes());
            }
        } catch (Throwable thrown) {
            // I/O errors are rethrown unchecked
            throw sneakyThrow(thrown);
        }
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    public Single<Long> findActionId(final Service service, ContentItem value) {
        // Only the first row's action_id is read; a null cursor, no rows or a missing column leave
        // the id null, and the cursor is closed in every case.
        Cursor cursor = ActionDatabase.queryAction(service, value);
        Long actionId = null;
        try {
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    int actionIndex = cursor.getColumnIndex("action_id");
                    if (actionIndex >= 0) {
                        actionId = cursor.getLong(actionIndex);
                    }
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return new SingleFromCallable<>(new ActionLoadTask(actionId, service, value));
    }

    /**
     * Syncs a collection taken away: its pending action is dropped (or one naming it is sent to
     * v1/collections/actions) and its entry leaves the collections cache (CollectionSyncTask).
     */
    public Single<JsonArray> syncCollection(final Collection collection) {
        return Single.fromCallable(new CollectionSyncTask(this, collection));
    }

    /** The collections that hold the article. */
    public Single<JsonElement> getArticleCollections(final Service service, final String value) {
        return fetchArticleCollections(service, value);
    }

    public Single<JsonElement> fetchArticleCollections(final Service service, final String value) {
        return new RestRequest(service,
                String.format("v1/articles/%s/collections/", value))
                .get();
    }

    /**
     * Every cache write goes to this one file name, which getCollections, CollectionCacheAppender
     * and updateCache also read.
     */
    public void saveCollectionsCache(final JsonElement cache) throws FileNotFoundException {
        writeFile(cache, "collections_cache");
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
