/*
 * Runs when the Single from CollectionRepository.syncCollection is subscribed: it first deals with
 * the collection's action on the active service, then hands the collection with
 * EntryWriters.DEFAULT to updateCache and returns the whole cached array.
 */
package app.collections3;

import app.ads2.ActiveServiceHolder;

import com.google.gson.JsonArray;
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;

import java.io.FileNotFoundException;
import java.util.concurrent.Callable;

import app.model.CollectionIdQuery;

import app.actions.CollectionActions;

import app.writers.EntryWriters;

import app.db.ActionDatabase;

final class CollectionSyncTask implements Callable<JsonArray> {

    private final CollectionRepository repository;

    private final Collection collection;

    CollectionSyncTask(final CollectionRepository repository, final Collection collection) {
        this.repository = repository;
        this.collection = collection;
    }

    @Override
    public JsonArray call() throws FileNotFoundException {
        // An offline id other than -1 removes the stored action with that id, while -1 loads the
        // action by server id instead; the offline id is unboxed, so it must not be null.
        if (collection.offlineId.longValue() != -1L) {
            ActionDatabase.removeAction(ActiveServiceHolder.getActiveService(), collection.offlineId);
        } else {
            CollectionActions.loadAction(ActiveServiceHolder.getActiveService(), new CollectionIdQuery(collection.id));
        }
        return repository.updateCache(collection, EntryWriters.DEFAULT);
    }
}
