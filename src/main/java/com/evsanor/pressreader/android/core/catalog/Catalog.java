package com.evsanor.pressreader.android.core.catalog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import app.account4.CollectionItemsMapper;
import app.bus.EventBus;
import app.catalog.CatalogTask2;
import app.catalog.ImageUrlTask;
import app.di4.AppContainer;
import app.events.CatalogItems;
import app.events.CatalogLoadedEvent;
import app.events.CatalogSnapshot;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.RestRequest;
import io.reactivex.schedulers.Schedulers;
import timber.log.Timber;

/**
 * The publications one service offers: loaded from the service's server into the local
 * subscription store, and read from there (what the store holds when the server can't be had). Loading runs in the
 * background; when it ends, the items are announced with a CatalogItems event, a CatalogSnapshot
 * and a CatalogLoadedEvent. A catalog older than an hour is loaded again on the next refresh.
 */
public class Catalog {

    private static final long MAX_AGE_MS = TimeUnit.HOURS.toMillis(1);

    public final Service service;

    /** True while a load runs. */
    public volatile boolean loading;

    /** True while a refresh that the user asked for runs. */
    public volatile boolean refreshing;

    /** Set when a refresh is asked for while a load runs: that load's results are dropped. */
    public volatile boolean pendingRefresh;

    public volatile List<Publication> items = Collections.emptyList();
    private volatile long loadedAt;

    public Catalog(Service service, boolean forceRefresh) {
        this.service = service;
        refresh(forceRefresh);
    }

    /** Starts a background load when forced or when the catalog is out of date. */
    public void refresh(boolean force) {
        if (loading) {
            if (force) {
                pendingRefresh = true;
            }
            return;
        }
        if (force || isUpdateRequired()) {
            loading = true;
            Schedulers.io().scheduleDirect(new CatalogTask2(this, 0));
        }
    }

    /** True when the catalog was never loaded or its load is older than an hour. */
    public boolean isUpdateRequired() {
        return loadedAt == 0L || System.currentTimeMillis() - loadedAt > MAX_AGE_MS;
    }

    /** Loads the service's publications now, on the calling thread, and announces them. */
    @SuppressWarnings("unchecked")
    public void load() {
        loading = true;
        try {
            AppContainer.current().getSubscriptionStore().update(service, CollectionItemsMapper.CATALOG_ITEMS.apply(
                    new RestRequest(service, "catalog/publications").get().blockingGet()));
        } catch (RuntimeException e) {
            Timber.e(e);
        }
        try {
            Object result = new ImageUrlTask(this, 0).call();
            List<Publication> loaded = result instanceof List ? new ArrayList<>((List<Publication>) result) : new ArrayList<>();
            if (pendingRefresh) {
                pendingRefresh = false;
                load();
                return;
            }
            items = Collections.unmodifiableList(loaded);
            loadedAt = System.currentTimeMillis();
        } catch (RuntimeException e) {
            Timber.e(e);
        } finally {
            loading = false;
        }
        EventBus.instance.post(new CatalogItems(this, items));
        EventBus.instance.post(new CatalogSnapshot(this, items));
        EventBus.instance.post(new CatalogLoadedEvent(this));
    }

    public List<Publication> getItems() {
        return items;
    }

    public boolean isEmpty() {
        return items.isEmpty();
    }

    /** Drops the loaded items, so the next refresh loads again. */
    public void clear() {
        items = Collections.emptyList();
        loadedAt = 0L;
    }

    /** Loads again now. */
    public void refresh() {
        refresh(true);
    }

    /** The language the loaded items were read in. */
    public String getLanguageKey() {
        return Locale.getDefault().getLanguage();
    }

    /** A failed load ends like a finished one for the screens that wait on it, with the items kept. */
    public void showError() {
        EventBus.instance.post(new CatalogLoadedEvent(this));
    }
}
