package com.evsanor.pressreader.android;

import com.evsanor.pressreader.android.core.Service;

import java.util.ArrayList;
import java.util.List;

import app.di4.AppContainer;

/**
 * The reader's view of the favourite publications: which service a favourite belongs to, and
 * which favourite changes were sent but not yet confirmed.
 */
public final class FavouritesRepository {

    private final List<String> pendingChanges = new ArrayList<>();

    /**
     * The service that keeps the favourites of an issue of the named service; the current one
     * when the name is unknown.
     */
    public Service forService(String serviceName) {
        Service service = serviceName != null ? AppContainer.current().getServiceManager().getService(serviceName) : null;
        return service != null ? service : AppContainer.current().getServiceManager().getCurrentService();
    }

    public Service findServiceInfo(String serviceName) {
        return forService(serviceName);
    }

    public synchronized void addPendingChange(String cid) {
        pendingChanges.add(cid);
    }

    public synchronized void removePendingChange(String cid) {
        pendingChanges.remove(cid);
    }

    /**
     * A copy of the catalog ids whose favourite change is still on its way to the server.
     */
    public synchronized List<String> getPendingChanges() {
        return new ArrayList<>(pendingChanges);
    }
}
