/*
 * Collection source for a chosen group of pages in an issue, which may already belong to a saved
 * page set (pageSetInfo). fetch() picks one of three request chains: create the page set, reuse
 * it, or resize it. It then posts the collection ids, and every chain ends with a
 * PageSetUpdateTask that posts the result on the event bus.
 */
package app.collections4;

import app.ads2.ComponentInjector;
import app.account4.CollectionUpdateRunnable;
import app.account4.CollectionsApi;
import app.account4.CollectionsPostFunction;
import app.account4.PageSetUncollectedAction;
import app.account4.PageSetApi;
import app.account4.PageSetCreatedAction;
import app.collections.BaseCollectionAdapter;
import app.di4.AppContainer;
import app.library.LibraryItem;

import articles.Issue;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.RestRequest;
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;

import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import io.reactivex.Completable;

import rn.PageSetInfo;

import json.JsonUtils;

import io.reactivex.internal.operators.completable.CompletableFromSingle;

public final class PageSetSource extends CollectionSource {

    public Issue pageSet;
    public Set<Integer> pageIndexes;
    public PageSetInfo pageSetInfo;
    /**
     * A HashSet copy of pageIndexes made at construction; PageSetUpdateTask checks page-set
     * coverage against this copy rather than the original set.
     */
    public HashSet pageIndexSet;

    public PageSetSource(Service service, Issue pageSet, Set<Integer> pageIndexes, PageSetInfo pageSetInfo, JsonElement cachedJson, Set<String> collectionIds) {
        Objects.requireNonNull(AppContainer.current());
        // Injection runs before any field below is assigned, so it cannot depend on service,
        // pageSet or the other constructor arguments.
        ComponentInjector.INSTANCE.inject(this);

        this.service = service;
        this.pageSet = pageSet;
        pageIndexSet = new HashSet<>(pageIndexes);
        this.pageIndexes = pageIndexes;
        this.pageSetInfo = pageSetInfo;
        this.cachedJson = cachedJson;
        this.collectionIds = collectionIds;
    }

    @Override
    public final BaseCollectionAdapter buildResult(List<Collection> collections) {
        Issue pageSet = this.pageSet;
        Set<Integer> pageIndexes = this.pageIndexes;
        PageSetInfo pageSetInfo = this.pageSetInfo;

        Service service = this.service;
        String pageSetName;
        boolean result;
        // The flag is false only when a page set exists, has a name, and that name differs from
        // service.userName. No page set, a null name, or a name matching the user gives true.
        if (pageSetInfo != null && (pageSetName = pageSetInfo.name) != null && !pageSetName.equals(service.userName)) {
            result = false;
        } else {
            result = true;
        }

        return new BaseCollectionAdapter(collections, pageSet, pageIndexes, pageSetInfo, result);
    }

    @Override
    public final boolean matchesCollections(Set<Collection> selected) {
        PageSetInfo pageSetInfo = this.pageSetInfo;
        // A match needs an existing page set that covers the selected pages and whose ids equal
        // the selected ids as a set. For example, ids {a,b} against selection {b,a} match, but
        // {a,b} against {a} does not.
        if (pageSetInfo != null && pageSetInfo.covers(this.pageIndexes)) {
            Objects.requireNonNull(pageSetInfo);
            Set<String> newIds = Collection.toIds(selected);

            return (pageSetInfo.ids.size() == newIds.size() && pageSetInfo.ids.containsAll(newIds) ? 1 : 0) != 0;
        }
        return false;
    }

    @Override
    public final Completable fetch(Set<Collection> selected) {
        Set<String> newIds = Collection.toIds(selected);

        Service service = this.service;
        Issue pageSet = this.pageSet;
        Set<Integer> pageIndexes = this.pageIndexes;
        PageSetInfo pageSetInfo = this.pageSetInfo;

        JsonObject body = CollectionsApi.buildCollectionsBody(newIds);
        LibraryItem libraryItem = pageSet != null ? pageSet.getIssueData() : null;
        // The lookup result is kept only in the local variable, so the pageSetInfo field that
        // PageSetUpdateTask reads stays unchanged.
        if (pageSetInfo == null && libraryItem != null && libraryItem.getArticleMap() != null) {
            pageSetInfo = libraryItem.getArticleMap().pageSetFor(pageIndexes);
        }
        Completable completable;
        // No page set exists: pages are posted for the issue key first, then the collections, then
        // PageSetCreatedAction runs. pageSet must be non-null here.
        if (pageSetInfo == null) {
            completable = Completable.fromSingle(PageSetApi.postIssuePages(service, pageSet.getIssueKey(), pageIndexes)
                    .flatMap(new CollectionsPostFunction(service, body)))
                    .andThen(Completable.fromAction(new PageSetCreatedAction(libraryItem, 0)));
        } else if (pageSetInfo.covers(pageIndexes)) {
            completable = Completable.fromSingle(PageSetApi.postPageSetCollections(pageSetInfo.id, service, body));
            // The PageSetUncollectedAction step is added only when the selection is empty.
            if (newIds.isEmpty()) {
                completable = completable.andThen(Completable.fromAction(new PageSetUncollectedAction(libraryItem, 0)));
            }
        } else {
            String pageSetId = pageSetInfo.id;
            RestRequest restRequest = new RestRequest(service, String.format("v1/pagesets/%s", pageSetId));

            JsonUtils.JsonObjectBuilder builder = new JsonUtils.JsonObjectBuilder();
            builder.json.add("pages", JsonUtils.toJson(pageIndexes));
            restRequest.setBodyJson(builder.json);

            completable = new CompletableFromSingle<>(restRequest.put())
                    .andThen(Completable.fromSingle(PageSetApi.postPageSetCollections(pageSetInfo.id, service, body)))
                    .andThen(Completable.fromAction(new CollectionUpdateRunnable(libraryItem, pageSetInfo, pageIndexes)));
        }
        // Each step is chained with andThen, so the update task runs only if every earlier request
        // completes; any error skips it and reaches the subscriber.
        return completable.andThen(Completable.fromAction(new PageSetUpdateTask(this, selected, newIds)));
    }

    @Override
    public final boolean hasPages() {
        // An empty page selection reports no pages.
        return !pageIndexes.isEmpty();
    }
}
