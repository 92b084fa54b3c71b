/*
 * Handles a tap on a catalog source row. It closes the search view, then reports the chosen title
 * to the crash reporter as a "title" search filter. It then looks up a subscription by the
 * publication's catalog id and hands the result to IssueOpener on the main thread.
 */
package app.search;

import android.view.View;

import app.di4.AppContainer;
import app.navigation.ActivityUtils;
import com.evsanor.pressreader.android.core.catalog.Publication;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.observers.ConsumerSingleObserver;

public final class SourceClickListener implements View.OnClickListener {

    public final SourceItem sourceItem;
    public final Publication catalogSource;

    public SourceClickListener(SourceItem sourceItem, Publication catalogSource) {
        this.sourceItem = sourceItem;
        this.catalogSource = catalogSource;
    }

    @Override
    public void onClick(View v) {
        SourceItem item = this.sourceItem;
        Publication publication = this.catalogSource;

        // The view is closed before the lookup starts, so the search UI is gone whether or not the
        // lookup succeeds.
        item.owner.searchView.close(false);
        AppContainer.current().crashReporter.trackSearchFiltered(ActivityUtils.getActivity(item.owner.getContext()), "title", publication.title);

        // Lookup result is observed on AndroidSchedulers.mainThread(), then IssueOpener opens the publication; errors
        // go to Functions.ON_ERROR_MISSING.
        getSubscription(publication).subscribe(new ConsumerSingleObserver<>(new IssueOpener(item.owner, publication), Functions.ON_ERROR_MISSING));
    }

    private Single getSubscription(Publication publication) {
        // observeOn moves only the delivery of the result to the main thread. Which thread runs
        // the lookup is left to the subscription store.
        return AppContainer.current().getSubscriptionStore()
                .findSubscription(publication.catalogId)
                .observeOn(AndroidSchedulers.mainThread());
    }
}
