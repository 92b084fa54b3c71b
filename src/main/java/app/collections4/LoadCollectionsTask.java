/*
 * Action run once a SimpleCollectionSource has saved a selection. It reports the source's
 * collection set to the crash reporter, then fetches the article collections for the set's root
 * name. On success the result goes to a SwitchingConsumer bound to the source, and the
 * subscription ends in a JSON consumer with errors only logged.
 */
package app.collections4;

import app.account3.ErrorLogConsumer;
import app.account3.ObjectConsumer;
import app.articles2.SwitchingConsumer;
import app.di4.AppContainer;

import io.reactivex.Single;

import io.reactivex.functions.Action;

import java.util.Objects;


import io.reactivex.internal.observers.ConsumerSingleObserver;
import io.reactivex.internal.operators.single.SingleDoOnSuccess;

public final class LoadCollectionsTask implements Action {

    public final SimpleCollectionSource source;

    public LoadCollectionsTask(SimpleCollectionSource source) {
        this.source = source;
    }

    @Override
    public final void run() {
        SimpleCollectionSource collectionSource = source;
        Objects.requireNonNull(collectionSource);
        AppContainer.current().crashReporter.logArticleCollections(collectionSource.collectionSet);
        Single collections = collectionSource.api.fetchArticleCollections(collectionSource.service, collectionSource.collectionSet.getRootName());
        SwitchingConsumer switchingConsumer = new SwitchingConsumer(collectionSource, 1);
        Single flatMapped = new SingleDoOnSuccess<>(collections, switchingConsumer);
        ObjectConsumer consumer = ObjectConsumer.jsonConsumer;
        ErrorLogConsumer errorLogger = ErrorLogConsumer.LOG_ERRORS;
        // The returned subscription is not stored, so the request runs to completion on its own
        // and fetch() does not wait for it.
        flatMapped.subscribe(new ConsumerSingleObserver<>(consumer, errorLogger));
    }

}
