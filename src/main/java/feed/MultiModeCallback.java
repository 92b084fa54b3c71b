/*
 * Shares one class among several unrelated Rx callbacks and picks the behaviour from the mode
 * given at construction. The target must be of the type the mode expects, or the cast throws.
 * Modes are interpreted separately for apply and accept: apply knows 0 and a default, while accept
 * knows 0, 1 and a default.
 */
package feed;

import android.widget.Toast;

import app.collections.BaseCollectionAdapter;
import collections.CollectionLoader;
import io.reactivex.Observable;
import io.reactivex.Single;
import app.catalog.items.EndMarker;
import app.catalog.items.Article;
import app.library.ItemDownloader;
import app.translate.CollectionPickerDialog;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.reading.nativeflow.comments.BaseCommentsThreadView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

public final class MultiModeCallback implements Function, Consumer {
    public final int mode;
    public final Object target;

    public MultiModeCallback(Object obj, int i) {
        this.mode = i;
        this.target = obj;
    }

    @Override
    public final Object apply(Object obj) {
        int i = this.mode;
        Object obj2 = this.target;
        switch (i) {
            // Handles a category page response. A null response, a malformed body or an empty
            // items array each set endReached.
            case 0:
                CategoryFeed categoryFeed = (CategoryFeed) obj2;
                JsonElement jsonElement = (JsonElement) obj;
                Objects.requireNonNull(categoryFeed);
                if (jsonElement.isJsonNull()) {
                    categoryFeed.endReached = true;
                    return Single.just(new ArrayList());
                }
                JsonObject asJsonObject = jsonElement.getAsJsonObject();
                if (!asJsonObject.has("items") || !asJsonObject.get("items").isJsonArray()) {
                    categoryFeed.endReached = true;
                    // A body without an items array ends paging and is reported as an error
                    // instead of an empty page.
                    return Single.error(new IOException("Something went wrong"));
                }
                JsonArray asJsonArray = asJsonObject.get("items").getAsJsonArray();
                if (asJsonArray.size() == 0) {
                    categoryFeed.endReached = true;
                    ArrayList arrayList = new ArrayList();
                    List<Article> list = categoryFeed.mLoadedData;
                    // Adds an EndMarker only when the list does not already end with one. An empty
                    // categoryFeed.items also gets one.
                    if (list.isEmpty() || !(list.get(list.size() - 1) instanceof EndMarker)) {
                        arrayList.add(new EndMarker());
                    }
                    return Single.just(arrayList);
                }
                // The offset advances by the number of items received. For example, an offset of
                // 20 with 15 items becomes 35 before the page is fetched.
                int i2 = categoryFeed.offset;
                categoryFeed.offset = asJsonArray.size() + i2;
                return categoryFeed.fetchPage(asJsonArray);
            default:
                // Passes the list through, wrapped in an Observable.
                CollectionLoader collection = (CollectionLoader) obj2;
                Objects.requireNonNull(collection);
                return Observable.just((List) obj);
        }
    }

    @Override
    public final void accept(Object obj) {
        int i = this.mode;
        Object obj2 = this.target;
        switch (i) {
            case 0:
                ItemDownloader itemDownloader = (ItemDownloader) obj2;
                Boolean bool = (Boolean) obj;
                Objects.requireNonNull(itemDownloader);
                // Pending downloads start only when the signal is true and the library currently
                // allows downloading. Tasks are iterated from a snapshot.
                if (bool.booleanValue() && itemDownloader.library.canDownload()) {
                    for (ItemDownloader.DownloadTask task : (ArrayList<ItemDownloader.DownloadTask>) (ArrayList) itemDownloader.snapshotTasks()) {
                        task.startPending();
                    }
                    return;
                }
                return;
            case 1:
                BaseCommentsThreadView baseCommentsThreadView = (BaseCommentsThreadView) obj2;
                Throwable th = (Throwable) obj;
                // Shows the error message as a long toast in the comments view's context.
                Toast.makeText(baseCommentsThreadView.getContext(), th.getMessage(), 1).show();
                return;
            default:
                CollectionPickerDialog collectionPickerDialog = (CollectionPickerDialog) obj2;
                List list = (List) obj;
                // Rebuilds the adapter items from the emitted list, then notifies and refreshes
                // the dialog so the new items show.
                BaseCollectionAdapter baseCollectionAdapter = collectionPickerDialog.getAdapter();
                baseCollectionAdapter.setItems(collectionPickerDialog.buildItems(list));
                baseCollectionAdapter.notifyDataSetChanged();
                collectionPickerDialog.refresh();
                return;
        }
    }
}
