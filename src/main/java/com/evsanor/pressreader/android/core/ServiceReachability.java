package com.evsanor.pressreader.android.core;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;

/**
 * Which services can be reached: a service is reachable while the device has a network
 * connection and its server was not found offline. Listeners get the reachable services after
 * every change of the service list or of the reachability.
 */
public class ServiceReachability {

    /**
     * Gets the reachable services.
     */
    public interface Listener {
        void accept(List<Service> services);
    }

    /**
     * Gets the services once they are loaded or changed.
     */
    public interface ResultListener {
        void accept(Object services);
    }

    private final ServiceManager serviceManager;

    /**
     * The first argument is the app's ConnectivityChecker; it is not used here.
     */
    public ServiceReachability(Object connectivityChecker, ServiceManager serviceManager) {
        this.serviceManager = serviceManager;
    }

    /** Same as {@link #getActiveService()}. */
    public Service getCurrent() {
        return getActiveService();
    }

    public Service getActiveService() {
        return serviceManager.getCurrentService();
    }

    public boolean isReachable(Service service) {
        return service != null && isNetworkConnected() && !service.isOffline();
    }

    /**
     * Whether the current service can be reached.
     */
    public boolean isReachable() {
        return isReachable(serviceManager.getCurrentService());
    }

    /** True when the service is known and its user is signed in. */
    public boolean isAuthorized(Service service) {
        return service != null && service.isAuthorized();
    }

    /** True when the current service's user is signed in. */
    public boolean isLoggedIn() {
        return isAuthorized(getActiveService());
    }

    public boolean isOffline() {
        return !isReachable();
    }

    /**
     * All services, or only the reachable ones.
     */
    public List<Service> getServices(boolean includeUnreachable) {
        List<Service> result = new ArrayList<>();
        for (Service service : serviceManager.getServices()) {
            if (includeUnreachable || isReachable(service)) {
                result.add(service);
            }
        }
        return result;
    }

    /**
     * Tells the listener the reachable services now and after every change.
     */
    public Disposable subscribe(Listener listener) {
        return serviceManager.changes.subscribe(services -> listener.accept(getServices(false)), Functions.ERROR_CONSUMER);
    }

    /**
     * Tells the consumer whether the current service is reachable, now and after every change.
     */
    public Disposable observeReachability(Consumer<? super Boolean> consumer) {
        return serviceManager.changes.map(services -> isReachable()).distinctUntilChanged()
                .subscribe(consumer, Functions.ERROR_CONSUMER);
    }

    /**
     * Tells the listener the service list, now and after every change.
     */
    public Disposable observeServiceLoaded(ResultListener listener) {
        return serviceManager.changes.subscribe(listener::accept, Functions.ERROR_CONSUMER);
    }

    /**
     * Checks the network again and tells the listeners.
     */
    public void refresh() {
        serviceManager.notifyServicesChanged();
    }

    private boolean isNetworkConnected() {
        Context context = serviceManager.context;
        ConnectivityManager manager = context != null ? (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE) : null;
        NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
        return info != null && info.isConnected();
    }

    /** True when there is an active service. */
    public boolean hasService() {
        return getActiveService() != null;
    }

    /** True when the active service is restricted. */
    public boolean isRestricted() {
        Service service = getActiveService();
        return service != null && service.restricted;
    }
}
