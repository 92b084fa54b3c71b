/*
 * Abstract source of selectable collections, used in two steps: load() gets the raw collection
 * JSON and maps it through CollectionMapper, then subclasses decide how the chosen set becomes an
 * adapter, whether it equals the current choice, and how it is saved. The fields service,
 * collectionIds, cachedJson and api are shared state that subclass constructors or injection fill
 * in before load() or fetch() is called.
 */
package app.collections4;

import app.collections.BaseCollectionAdapter;
import app.collections3.CollectionRepository;
import app.library.CollectionMapper;

import com.google.gson.JsonElement;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;

import java.util.Comparator;
import java.util.List;
import java.util.Set;

import io.reactivex.Completable;
import io.reactivex.Single;

public abstract class CollectionSource {

    public Service service;
    public Set<String> collectionIds;
    public JsonElement cachedJson;
    public CollectionRepository api;

    public final Single<List<Collection>> load(boolean selectNewCollections) {
        // When cachedJson is set, the repository is not called; the mapper sees the same input
        // either way, with selectNewCollections passed through.
        JsonElement cached = this.cachedJson;
        return (cached != null ? Single.just(cached) : api.getCollections(service))
                .map(new CollectionMapper(this, selectNewCollections, 1));
    }

    public abstract BaseCollectionAdapter buildResult(List<Collection> collections);

    public abstract boolean matchesCollections(Set<Collection> selected);

    public abstract Completable fetch(Set<Collection> selected);

    public abstract boolean hasPages();

    /**
     * Sorts by ascending rank, then paid before free at equal rank, then by name ignoring case.
     * For example, ranks 2 and 5 give -1, and two rank-3 collections where only the second is paid
     * give 1.
     */
    public static final class CollectionOrderComparator implements Comparator {
        @Override
        public final int compare(Object col1, Object col2) {
            Collection collection1 = (Collection) col1;
            Collection collection2 = (Collection) col2;
            int rank1 = collection1.rank;
            int rank2 = collection2.rank;

            if (rank1 != rank2) {
                return rank1 < rank2 ? -1 : 1;
            } else {
                boolean isPaid1 = collection1.isPaid;
                if (isPaid1 == collection2.isPaid) {
                    return collection1.name.compareToIgnoreCase(collection2.name);
                }
                return isPaid1 ? -1 : 1;
            }
        }
    }
}
