/*
 * One class serves as several RxJava callbacks chosen by kind, and target is cast to a different
 * type in each case. As a Consumer, kind 0 passes library-refreshed events to
 * LibraryController.onReady, and other kinds reload collections into a CollectionRepository for a
 * ServiceChanged event. As a Function, kind 0 parses comment JSON into a CommentsThread, kind 1
 * fetches issue info by the issue key in the JSON, and other kinds load a feed's linked items. The
 * target must match both the kind and the method called, or the cast throws.
 */
package app.ixdarix;

import app.feed.adapter.NewspaperHolder;

import app.account4.CollectionsApi;
import app.account4.IssueRequests;

import app.collections3.CollectionRepository;

import com.google.gson.JsonElement;
import com.evsanor.pressreader.android.core.Service;

import app.comments.model.CommentsThread;

import app.events.ServiceChanged;

import feed.BaseFeed;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.List;
import java.util.Objects;

import app.library.MyLibraryCatalog;

import logging.Logger;

import mappers.RepositoryFunction;

import io.reactivex.internal.observers.ConsumerSingleObserver;

import io.reactivex.internal.operators.single.SingleFlatMap;

import results.ResultConsumer;

public final class SwitchDispatcher implements Consumer, Function {
    public final int kind;
    public final Object target;

    public SwitchDispatcher(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void accept(Object obj) {
        switch (this.kind) {
            case 0:
                LibraryController libraryController = (LibraryController) this.target;
                MyLibraryCatalog.LibraryRefreshedEvent libraryRefreshedEvent = (MyLibraryCatalog.LibraryRefreshedEvent) obj;
                Objects.requireNonNull(libraryController);
                // Catching here keeps an exception from onReady out of the subscriber. In RxJava,
                // such an exception would cancel LibraryController's refresh subscription.
                try {
                    libraryController.onReady();
                    return;
                } catch (Throwable th) {
                    Logger.log(th);
                    return;
                }
            default:
                CollectionRepository collectionRepository = (CollectionRepository) this.target;
                ServiceChanged serviceChanged = (ServiceChanged) obj;
                Objects.requireNonNull(collectionRepository);
                // Fetched collections go through RepositoryFunction with the repository. Success
                // goes to ResultConsumer, and failures go to ErrorHandler.reportInstance, which
                // passes them to Logger.log.
                new SingleFlatMap<>(CollectionsApi.getCollections(serviceChanged.service), new RepositoryFunction(collectionRepository, 7)).subscribe(new ConsumerSingleObserver<>(ResultConsumer.INSTANCE, ErrorHandler.reportInstance));
                return;
        }
    }

    @Override
    public Object apply(Object obj) {
        switch (this.kind) {
            case 0:
                Service service = (Service) this.target;
                JsonElement jsonElement = (JsonElement) obj;
                CommentsThread commentsThread = new CommentsThread();
                commentsThread.parse(service, jsonElement.getAsJsonObject());
                return commentsThread;
            case 1:
                Service service2 = (Service) this.target;
                JsonElement jsonElement2 = (JsonElement) obj;
                int viewType = NewspaperHolder.viewType;
                // The input must be a JSON object with a string "issue" field, or the Gson
                // accessors throw.
                return IssueRequests.fetchIssueInfo(service2, jsonElement2.getAsJsonObject().get("issue").getAsString());
            default:
                return ((BaseFeed) this.target).loadLinkedItems((List) obj);
        }
    }
}
