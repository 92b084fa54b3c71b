/*
 * Maps one input value in one of two ways, chosen by kind. Kind 0 wraps a ServiceRequest, built
 * from the catalog source, the incoming Service and includeAll, into a Completable that runs on
 * the IO scheduler and turns any error into completion. Any other kind turns a JSON array into a
 * filtered, sorted list of Collection objects, using the CollectionSource's favorite ids. The
 * three fields are fixed at construction and read on each apply call, so one instance can serve as
 * an RxJava Function for many items.
 */
package app.library;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;

import io.reactivex.schedulers.Schedulers;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import app.collections4.CollectionComparator;
import app.collections4.CollectionSource;
import io.reactivex.functions.Function;
import io.reactivex.internal.operators.completable.CompletableFromAction;
import io.reactivex.internal.operators.completable.CompletableOnErrorComplete;
import io.reactivex.internal.functions.Functions;

public final class CollectionMapper implements Function {
    public final boolean includeAll;
    public final Object source;
    public final int kind;

    public CollectionMapper(Object obj, boolean flag, int kind) {
        super();
        this.kind = kind;
        source = obj;
        includeAll = flag;
    }

    @Override
    public final Object apply(Object obj) {
        switch (kind) {
            case 0:
                // subscribeOn moves the action onto the IO scheduler. Passing Functions.alwaysTrue
                // as the predicate makes every error end as normal completion, so no error reaches
                // subscribers.
                return new CompletableOnErrorComplete(new CompletableFromAction(new ServiceRequest((MyLibraryCatalog) source, (Service) obj, includeAll)).subscribeOn(Schedulers.io()), Functions.alwaysTrue());
            default:
                CollectionSource coll = (CollectionSource) source;
                boolean c = includeAll;
                JsonArray array = ((JsonElement) obj).getAsJsonArray();
                List<Collection> collections = new LinkedList<>();
                for (int i = 0; i < array.size(); i++) {
                    JsonObject jsonObject = array.get(i).getAsJsonObject();
                    Collection collection = new Collection(jsonObject);
                    // A collection counts as a favorite only when collectionIds is non-null and
                    // contains its id; a null id set means nothing is a favorite.
                    boolean fav = coll.collectionIds != null && coll.collectionIds.contains(collection.id);
                    // A collection is kept if includeAll is set, its type is 2, it is a favorite,
                    // or it is a store collection; all others are dropped. The isFavorites flag is
                    // set only on kept items.
                    if (!(c ||
                            collection.type == 2 ||
                            fav ||
                            collection.isStoreCollection())) {
                    } else {
                        collections.add(collection);
                        collection.isFavorites = fav;
                    }
                }
                // Both sorts run in turn. Collections.sort is stable, so the second comparator
                // decides the final order, and items it ranks equal keep the order from
                // CollectionComparator.
                Collections.sort(collections, CollectionComparator.INSTANCE);
                Collections.sort(collections, new CollectionSource.CollectionOrderComparator());
                return collections;
        }
    }
}
