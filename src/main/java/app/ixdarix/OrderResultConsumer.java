/*
 * Consumer for an order lookup result wrapped in a NullableHolder. With a publication, it sets up
 * a presenter from AppContainer and loads issues, with an OrderCompletedListener as onLoaded. An
 * empty holder does nothing.
 */
package app.ixdarix;

import app.click.BaseReaderActivity;

import com.evsanor.pressreader.android.core.catalog.Publication;
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo;

import app.common.NullableHolder;

import app.di4.AppContainer;

import io.reactivex.functions.Consumer;

public final class OrderResultConsumer implements Consumer {
    public final NewspaperInfo newspaperInfo;
    public final NewspaperOpenPresenter.OpenOptions options;
    public final Runnable callback;
    public final BaseReaderActivity host;

    @Override
    public final void accept(Object obj) {
        NewspaperInfo newspaperInfo = this.newspaperInfo;
        BaseReaderActivity activity = this.host;
        NewspaperOpenPresenter.OpenOptions options = this.options;
        Runnable callback = this.callback;
        Publication publication = (Publication) ((NullableHolder) obj).value;
        if (publication != null) {
            // The caller's date wins. The publication's issue date only fills a missing one, and
            // the resulting value is what the presenter receives.
            if (newspaperInfo.issueDate == null) {
                newspaperInfo.issueDate = publication.issueDate;
            }
            NewspaperOpenPresenter manager = AppContainer.current().createAccountManager(activity);
            manager.issueCid = publication.catalogId;
            // onLoaded is set before loadIssues, so the listener is in place before loading
            // starts. The service is looked up by the name saved in newspaperInfo.
            manager.applyOptions(options);
            manager.issueDate = newspaperInfo.issueDate;
            manager.service = AppContainer.current().getServiceManager().getService(newspaperInfo.serviceName);
            manager.onLoaded = new OrderCompletedListener(publication, options, activity, newspaperInfo, callback);
            manager.loadIssues();
        }
    }

    public OrderResultConsumer(NewspaperInfo newspaperInfo, BaseReaderActivity activity,      NewspaperOpenPresenter.OpenOptions options, Runnable callback) {
        this.newspaperInfo = newspaperInfo;
        this.host = activity;
        this.options = options;
        this.callback = callback;
    }
}
