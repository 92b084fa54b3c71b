/*
 * Collection source for articles, bound to one collection set (an Article). fetch() either reloads
 * the set's collections when nothing is selected or saves the selection. Each path then runs a
 * follow-up task with this source. Because it implements CollectionsStore, getSource() exposes the
 * bound collection set.
 */
package app.collections4;

import app.ads2.ComponentInjector;
import app.account4.CollectionsApi;
import app.collections.BaseCollectionAdapter;
import app.collections.CollectionsStore;
import app.collections3.CollectionRepository;
import app.di4.AppContainer;

import articles.Article;

import account.ui.TaskRunnable;

import com.google.gson.JsonElement;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;

import java.util.List;
import java.util.Objects;
import java.util.Set;

import io.reactivex.Completable;

public final class SimpleCollectionSource extends CollectionSource implements CollectionsStore {

    public Article collectionSet;

    public SimpleCollectionSource(Service service, Article collectionSet, JsonElement cachedJson, Set<String> collectionIds) {
        Objects.requireNonNull(AppContainer.current());
        // Injection runs before the constructor arguments are assigned.
        ComponentInjector.INSTANCE.inject(this);

        this.service = service;
        this.collectionSet = collectionSet;
        this.cachedJson = cachedJson;
        this.collectionIds = collectionIds;
    }

    @Override
    public final boolean matchesCollections(Set<Collection> selected) {
        Article collectionSet = this.collectionSet;
        Objects.requireNonNull(collectionSet);
        Set<String> newIds = Collection.toIds(selected);
        // Compares ids as sets by size plus containsAll. For example, stored {a,b} matches
        // selection {b,a} but not {a,b,c}.
        return collectionSet.ids.size() == newIds.size() && collectionSet.ids.containsAll(newIds);
    }

    @Override
    public final Completable fetch(Set<Collection> selected) {
        // An empty selection does not save anything; it re-fetches the article collections for the
        // root name and runs TaskRunnable with mode 2 on completion.
        if (selected.isEmpty()) {
            CollectionRepository api = this.api;
            Objects.requireNonNull(api);
            return CollectionsApi.getArticleCollections(service, collectionSet.getRootName())
                    .doOnComplete(new TaskRunnable(this, 2));
        }
        // A non-empty selection is saved through the repository, and LoadCollectionsTask then
        // re-fetches and logs the set.
        return api.loadCollections(service, collectionSet, selected).doOnComplete(new LoadCollectionsTask(this));
    }

    @Override
    public final BaseCollectionAdapter buildResult(List<Collection> collections) {
        // No page set, pages or page-set info apply here, so those arguments are null and the flag
        // is false.
        return new BaseCollectionAdapter(collections, null, null, null, false);
    }

    @Override
    public final boolean hasPages() {
        // Unlike PageSetSource, this always reports pages, whatever is selected.
        return true;
    }

    @Override
    public Article getSource() {
        return collectionSet;
    }


}
