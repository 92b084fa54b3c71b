/*
 * Renames a cached collection when called: the query string becomes the entry's name and isPublic
 * its visibility, written by CollectionJsonWriter inside updateCache, which saves the cache and
 * returns the whole array. If no entry matches, nothing is written and the array comes back as
 * read.
 */
package app.collections3;

import com.google.gson.JsonArray;
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;

import java.io.FileNotFoundException;
import java.util.concurrent.Callable;

final class CollectionQueryTask implements Callable<JsonArray> {

    private final CollectionRepository repository;

    private final Collection collection;

    private final String query;

    private final boolean isPublic;

    CollectionQueryTask(final CollectionRepository repository, final Collection collection,
                        final String query, final boolean isPublic) {
        this.repository = repository;
        this.collection = collection;
        this.query = query;
        this.isPublic = isPublic;
    }

    @Override
    public JsonArray call() throws FileNotFoundException {
        return repository.updateCache(collection, new CollectionJsonWriter(query, isPublic));
    }
}
