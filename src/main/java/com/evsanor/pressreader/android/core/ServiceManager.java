package com.evsanor.pressreader.android.core;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import app.ads2.ActiveServiceHolder;
import app.bus.EventBus;
import app.events.ServiceChanged;
import app.common.DatabaseHelper;
import app.factory2.AppConfiguration;
import app.factory2.GeneralInfo;
import io.reactivex.subjects.BehaviorSubject;
import timber.log.Timber;

/**
 * The services the device is registered with, read from the "services" table, and the current
 * one. The current service is the selected one; without a selection (at start, or after the
 * selected service was removed) it is the main service, else the one named by the device's
 * default service name, else the first. {@link ActiveServiceHolder} always holds it.
 */
public class ServiceManager {

    /**
     * Told when a registration added a service.
     */
    public interface ChangeListener {
        void onServiceAdded(Service service);
    }

    /** Services by name, in the order they were stored. */
    public final LinkedHashMap<String, Service> services = new LinkedHashMap<>();
    /** The service to hand over with the next ServiceChanged event. */
    public Service pendingAction;
    /** Makes an added service current when there is none, then tells the listeners. */
    public final ChangeListener changeListener = this::onServiceAdded;

    /** The list of services after every change. */
    final BehaviorSubject<List<Service>> changes = BehaviorSubject.create();

    final Context context;
    private final DatabaseHelper databaseHelper;
    private final GeneralInfo generalInfo;
    private Service currentService;

    /**
     * The last argument is the app's SubscriptionCache; it is not used here.
     */
    public ServiceManager(Context context, DatabaseHelper databaseHelper, GeneralInfo generalInfo,
                          AppConfiguration appConfiguration, Object subscriptionCache) {
        this.context = context;
        this.databaseHelper = databaseHelper;
        this.generalInfo = generalInfo;
        Service.databaseHelper = databaseHelper;
        load();
        notifyServicesChanged();
    }

    /**
     * Reads the services again from the database; the current service stays current when it is
     * still there.
     */
    public synchronized void refresh() {
        load();
        notifyServicesChanged();
    }

    private synchronized void load() {
        String current = currentService != null ? currentService.name : null;
        services.clear();
        try (Cursor cursor = databaseHelper.getDatabase().rawQuery("SELECT ROWID, * FROM services", null)) {
            while (cursor.moveToNext()) {
                Service service = Service.fromCursor(cursor);
                services.put(service.name, service);
            }
        } catch (RuntimeException e) {
            Timber.e(e);
        }
        setCurrent(current != null ? services.get(current) : null);
    }

    public synchronized List<Service> getServices() {
        return new ArrayList<>(services.values());
    }

    public synchronized int getServicesCount() {
        return services.size();
    }

    /**
     * The service with this name, or null.
     */
    public synchronized Service getService(String name) {
        return name == null ? null : services.get(name);
    }

    /** Same as {@link #getService(String)}. */
    public Service get(String name) {
        return getService(name);
    }

    public synchronized Service getServiceById(long id) {
        for (Service service : services.values()) {
            if (service.id == id) {
                return service;
            }
        }
        return null;
    }

    /** Same as {@link #getCurrentService()}. */
    public Service getCurrent() {
        return getCurrentService();
    }

    public synchronized Service getCurrentService() {
        return currentService;
    }

    /**
     * The service named by the device's default service name, else the first one.
     */
    public synchronized Service getDefaultService() {
        Service service = generalInfo != null ? services.get(generalInfo.defaultServiceName) : null;
        if (service == null && !services.isEmpty()) {
            service = services.values().iterator().next();
        }
        return service;
    }

    /**
     * The app's main service when it is registered, else the default one.
     */
    public synchronized Service primaryService() {
        for (Service service : services.values()) {
            if (service.isMainService) {
                return service;
            }
        }
        return getDefaultService();
    }

    /**
     * Makes the named service current; an unknown name changes nothing. With notify the
     * listeners are told, and the app's event bus carries the change (ServiceChanged).
     */
    public void selectService(String name, boolean notify) {
        Service service;
        synchronized (this) {
            service = getService(name);
            if (service == null) {
                return;
            }
            currentService = service;
            ActiveServiceHolder.setActiveService(service);
        }
        if (notify) {
            Service action;
            synchronized (this) {
                action = pendingAction;
                pendingAction = null;
            }
            notifyServicesChanged();
            EventBus.instance.post(new ServiceChanged(service, action));
        }
    }

    /**
     * Deletes the named service from the database and the list. When it was current, the next
     * one by the rules above becomes current. With sync the listeners are told at once.
     */
    public void removeService(String name, boolean sync) {
        synchronized (this) {
            Service removed = services.remove(name);
            if (removed == null) {
                return;
            }
            try {
                databaseHelper.getDatabase().delete("services", "name=?", new String[]{name});
            } catch (RuntimeException e) {
                Timber.e(e);
            }
            if (removed == currentService) {
                setCurrent(null);
            }
        }
        if (sync) {
            notifyServicesChanged();
        }
    }

    /**
     * Whether the service is one of this manager's and was not found offline.
     */
    public synchronized boolean isConnected(Service service) {
        return service != null && services.get(service.name) == service && !service.isOffline();
    }

    /**
     * Whether the given list holds the same services as this manager, in any order.
     */
    public synchronized boolean hasSameServices(List<Service> other) {
        return other != null && other.size() == services.size() && services.values().containsAll(other);
    }

    public void notifyServicesChanged() {
        changes.onNext(getServices());
    }

    private void onServiceAdded(Service service) {
        synchronized (this) {
            services.put(service.name, service);
            if (currentService == null || TextUtils.equals(currentService.name, service.name)) {
                currentService = service;
                ActiveServiceHolder.setActiveService(service);
            }
        }
        notifyServicesChanged();
    }

    /**
     * Sets the current service, or picks one by the rules above when given null.
     */
    private void setCurrent(Service service) {
        currentService = service != null ? service : primaryService();
        ActiveServiceHolder.setActiveService(currentService);
    }

    /**
     * The name of the current service; null while none is registered.
     */
    public synchronized String getName() {
        return currentService != null ? currentService.getServiceName() : null;
    }
}
