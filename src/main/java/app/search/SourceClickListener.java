package app.search;

import android.view.View;

import app.di4.AppContainer;
import app.utils.ActivityUtils;

import com.evsanor.pressreader.android.core.catalog.Publication;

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

        // The search view closes before the event is tracked and the subscription lookup starts.
        item.owner.searchView.dismiss();
        AppContainer.current().analytics.trackEvent(ActivityUtils.getActivity(item.owner.getContext()), "title", publication.getDisplayName());

        // Lookup result is observed on lr.a_2.a(), then IssueOpener opens the publication; errors
        // go to pr.a_2.e.
        getSubscription(publication).c(new rr.g_2<>(new IssueOpener(item.owner, publication), pr.a_2.e));
    }

    private kr.u_2 getSubscription(Publication publication) {
        return AppContainer.current().getSubscriptionStore()
                .findSubscription(publication.catalogId)
                .t(lr.a_2.a());
    }
}
