/*
 * A Callable with two jobs picked by kind. Kind 0 queries the subscription store for a catalog's
 * newspapers, limited to a fixed set of columns. Any other kind asks the server for a service's
 * images base URL. Both results are produced and returned within call() itself.
 */
package app.catalog;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.Catalog;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilterFactory;

import java.util.Objects;
import java.util.concurrent.Callable;

import app.account4.ServerRequest;

import app.common.ValueHolder;

import app.newspaper.xml.TextEndListener;

import app.di4.AppContainer;

public final class ImageUrlTask implements Callable {
    public final int kind;
    public final Object source;

    @Override
    public final Object call() {
        switch (this.kind) {
            case 0:
                Catalog catalog = (Catalog) this.source;
                Objects.requireNonNull(catalog);
                NewspaperFilter filter = NewspaperFilterFactory.create();
                filter.setService(catalog.service);
                // Only these columns are requested from the store for each newspaper.
                filter.setColumns(new String[]{"cid", "date_activated", "date_latest", "expunge_version", "layout_version", "radio_disabled", "issue_version"});
                return AppContainer.current().getSubscriptionStore().getNewspapers(filter, null);
            default:
                Service service = (Service) this.source;
                if (service != null) {
                    // The holder starts with a default URL, and that default is returned whenever
                    // the response does not replace it.
                    ValueHolder valueHolder = new ValueHolder<>("https://cdn.newsapp.example/res/en-us/g3/t259784075/images/");
                    ServerRequest serverRequest = new ServerRequest("get-images-url", false);
                    // The holder is handed to a listener on the images-url element, and its value
                    // is read back only after the request has been sent.
                    serverRequest.responseElement.getChild("images-url").setEndTextElementListener(new TextEndListener(valueHolder, 1));
                    serverRequest.sendRequestDefault(service, null);
                    return (String) valueHolder.value;
                }
                // A null service fails at once with IllegalArgumentException, and no request is
                // made.
                throw new IllegalArgumentException("Service is null");
        }
    }

    public ImageUrlTask(Object obj, int kind) {
        this.kind = kind;
        this.source = obj;
    }
}
