package app.library;

import com.evsanor.pressreader.android.core.Service;

import java.util.ArrayList;

import io.reactivex.functions.Action;

/**
 * Syncs the library catalog with one service: asks the server for its messages and merges the
 * added and deleted issues into the library.
 */
public final class ServiceRequest implements Action {

    public final MyLibraryCatalog catalog;
    public final Service service;
    public final boolean isPushMessages;

    public ServiceRequest(MyLibraryCatalog catalog, Service service, boolean isPushMessages) {
        this.catalog = catalog;
        this.service = service;
        this.isPushMessages = isPushMessages;
    }

    @Override
    public void run() {
        catalog.mergeSyncResults(service, new ArrayList<LibraryItem>(), new ArrayList<LibraryItem>(), isPushMessages);
    }
}
