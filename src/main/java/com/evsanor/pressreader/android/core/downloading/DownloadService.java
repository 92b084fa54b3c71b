/*
 * Starts, pauses and cancels downloads of library items depending on the network, the wifi-only
 * and auto-download settings and the session state. onCreate subscribes to library-change events,
 * IssueWrapper events and wifi changes, registers a session listener, and then runs syncDownloads
 * once with the current connection state. All download work runs as tasks on TaskRunner, so
 * startDownloading and pauseDownloads return before any item changes. Bound clients reach the
 * service through the Messenger. They can register or unregister a reply Messenger and start or
 * stop a single item by id. onDestroy pauses every item and drops the subscriptions and the
 * listener.
 */
package com.evsanor.pressreader.android.core.downloading;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.util.Log;

import app.books.BookItem;

import com.evsanor.pressreader.android.core.SessionManager;
import com.evsanor.pressreader.android.core.TaskRunner;

import app.click.ServiceEventConsumer;

import app.di4.AppContainer;

import app.notifications2.CommentsConsumer;
import app.notifications2.DownloadManager;
import app.notifications2.DownloadNotifier;
import downloads.DownloadSessionListener;
import app.notifications2.IssueWrapper;
import app.notifications2.ProgressListener;
import app.notifications2.ServiceConsumer;

import app.catalog.ErrorLogger;

import app.bus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.library.LibraryItem;
import app.library.MyLibraryCatalog;


import logging.Logger;

import app.common.NetworkUtils;

import io.reactivex.disposables.CompositeDisposable;

import io.reactivex.android.schedulers.AndroidSchedulers;

import app.ixdarix.BookOrderComparator;

public class DownloadService extends Service {

    public static final int DEFAULT_ARG = 0;
    /**
     * Reply Messengers registered through message codes 1 and 2; every change the handler makes to
     * this list is made while holding the list's monitor.
     */
    public final ArrayList<Messenger> clients = new ArrayList<>();
    public DownloadManager downloader;
    public DownloadNotifier notifier = new DownloadNotifier();
    public DownloadSessionListener networkListener;
    /**
     * Handler for client messages; onBind hands out its binder, so every bound client sends to
     * IncomingHandler.
     */
    public final Messenger messenger = new Messenger(new IncomingHandler());
    /**
     * Created in onCreate and cleared in onDestroy, so the event and wifi subscriptions last as
     * long as the service.
     */
    public CompositeDisposable subscriptions;

    @Override
    public final void onCreate() {
        Logger.TaggedLogger log = Logger.logger;
        log.setTag("DownloadService");
        log.debug("onCreate");

        downloader = new DownloadManager();
        subscriptions = new CompositeDisposable();
        subscriptions.add(EventBus.instance.listen(MyLibraryCatalog.LibraryChangedEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommentsConsumer(this, 0), ErrorLogger.instance));

        subscriptions.add(EventBus.instance.listen(IssueWrapper.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ServiceEventConsumer(this, 2), ErrorLogger.instance));

        subscriptions.add(NetworkUtils.observeWifi(new ServiceConsumer(this, 0)));

        networkListener = new DownloadSessionListener(this);

        // The listener is removed again in onDestroy; without that, the static listener list would
        // keep this service reachable after it is destroyed.
        SessionManager.listeners.add(networkListener);

        // isConnected is passed as the flag, so starting with no connection pauses every item
        // instead of starting them.
        syncDownloads(NetworkUtils.isConnected());
    }

    /**
     * True unless the wifi-only setting is on while the device is off wifi; for example, wifi-only
     * on over mobile data gives false, and wifi-only off gives true on any network.
     */
    public static boolean isNetworkAllowed() {
        return !AppContainer.current().getAppState().isWifiOnly() || NetworkUtils.isOnWifi();
    }

    /**
     * All items are started only when the flag is true and either auto-download is enabled or the
     * session is both initialized and active; in every other case, including a false flag, all
     * items are paused.
     */
    public final void syncDownloads(boolean nativeMustBeDownloaded) {
        if (nativeMustBeDownloaded && (AppContainer.current().getAppState().isAutoDownloadEnabled() || (SessionManager.initialized && SessionManager.active))) {
            startDownloading(DownloadRequest.forAllItems(), true);
        } else {
            pauseDownloads(DownloadRequest.forAllItems());
        }
    }

    /**
     * Runs on TaskRunner; forceThreadCreation is passed to requestDownload for items started in
     * the all-items path.
     */
    public final void startDownloading(final DownloadRequest downloadRequest, final boolean forceThreadCreation) {
        TaskRunner.instance.execute(new TaskRunner.Task() {
            @Override
            public final void run() {
                final String itemDesc = downloadRequest.allItems ? "All items" : downloadRequest.itemId + "";
                Logger.TaggedLogger log = Logger.logger;
                log.setTag("DownloadService");
                log.debug("startDownloading " + itemDesc);

                if (downloadRequest.allItems) {
                    final List<LibraryItem> items = AppContainer.current().getMyLibraryCatalog().copyItems();
                    // Items are visited in the order BookOrderComparator gives.
                    Collections.sort(items, new BookOrderComparator());
                    for (final LibraryItem item : items) {
                        boolean hasSuccessfulDatasource = true;
                        // instanceof is false for null, so a null entry passes here and is skipped
                        // by the null check below; a BookItem without a dataSource is skipped.
                        if ((item instanceof BookItem) && ((BookItem) item).dataSource == null) {
                            hasSuccessfulDatasource = false;
                        }
                        // Items that already have a download requested are left alone, so a
                        // repeated call does not request them again.
                        if (item != null && !item.isDownloadRequested() && hasSuccessfulDatasource) {
                            // When the network is allowed, or the item is suspended, a cancelled
                            // item is resumed and any other item is requested; otherwise the item
                            // is only marked for download.
                            if (isNetworkAllowed() || (!isNetworkAllowed() && item.isSuspended())) {
                                if (item.isCancelled()) {
                                    item.resumeDownload();
                                } else {
                                    item.requestDownload(forceThreadCreation);
                                }
                            } else {
                                item.markForDownload();
                            }
                        }
                    }
                } else {
                    MyLibraryCatalog libraryCatalog = AppContainer.current().getMyLibraryCatalog();
                    // The single-item path looks the item up by itemId; nothing happens when it is
                    // absent, or when the network is not allowed and the item is not suspended.
                    LibraryItem item = libraryCatalog.getItem(downloadRequest.itemId);

                    if (item != null && (isNetworkAllowed() || (!isNetworkAllowed() && item.isSuspended()))) {
                        item.setProgressListener(new ProgressListener(DownloadService.this, item));

                        // With a cache directory set, the item is enqueued only if
                        // getCacheDir(true) exists. If it does not, the item is paused by its
                        // getLastModifiedTime value, which is the id pauseDownloads matches, and
                        // marked for download instead. Items without a cache directory are
                        // enqueued directly.
                        if (item.cacheDir != null) {
                            File file = item.getCacheDir(true);
                            if (file.exists()) {
                                downloader.enqueue(item);
                            } else {
                                Log.v("DownloadService", "No data dir found");
                                pauseDownloads(DownloadRequest.forItem(item.getLastModifiedTime()));
                                item.markForDownload();
                            }
                        } else {
                            downloader.enqueue(item);
                        }
                    }
                }
            }
        });
    }

    public final void pauseDownloads(final DownloadRequest downloadRequest) {
        TaskRunner.instance.execute(new TaskRunner.Task() {
            @Override
            public final void run() {
                LibraryItem item = null;

                if (downloadRequest.allItems) {
                    final MyLibraryCatalog libraryCatalog = AppContainer.current().getMyLibraryCatalog();
                    final List<LibraryItem> items = libraryCatalog.copyItems();

                    for (final LibraryItem listItem : items) {
                        // When canDownload holds, an item that is not suspended is marked for
                        // download and a suspended one is left as it is; when it does not hold,
                        // the item's download task is cancelled.
                        if (canDownload(DownloadService.this, listItem)) {
                            if (!listItem.isSuspended()) {
                                listItem.markForDownload();
                            }
                        } else {
                            listItem.cancelDownloadTask();
                        }
                    }
                } else {
                    MyLibraryCatalog libraryCatalog = AppContainer.current().getMyLibraryCatalog();
                    // Look the item up by id while holding the catalog's read lock
                    MyLibraryCatalog.lock.readLock().lock();
                    try {
                        // Items are matched by getLastModifiedTime against itemId, the same value
                        // startDownloading passes when it pauses one item; the finally block
                        // releases the read lock even if the scan throws.
                        for (LibraryItem candidate : libraryCatalog.getRawItems()) {
                            if (candidate.getLastModifiedTime() == downloadRequest.itemId) {
                                item = candidate;
                                break;
                            }
                        }
                    } finally {
                        MyLibraryCatalog.lock.readLock().unlock();
                    }
                    if (item != null && canDownload(DownloadService.this, item)) {
                        item.cancelDownloadTask();
                    }
                    // The downloader is told to cancel even when no item matched: instanceof is
                    // false for null, so the itemId form is used. A BookItem is cancelled by its
                    // cid instead.
                    if (item instanceof BookItem) {
                        downloader.cancelBook(item.getCid());
                    } else {
                        downloader.cancel(downloadRequest.itemId);
                    }
                }

                // Refreshed after either path, using the service's base context.
                notifier.updateDownloadNotification(getBaseContext());
            }
        });
    }

    /**
     * True only when the device is offline or the network is not allowed, and the item is
     * downloading but has no download requested. For example, wifi-only on, mobile data, and an
     * item downloading but not requested gives true; the same item on wifi gives false.
     */
    public static boolean canDownload(DownloadService downloadService, LibraryItem item) {
        return (!NetworkUtils.isConnected() || !isNetworkAllowed()) && !item.isDownloadRequested() && item.isDownloading();
    }

    @Override
    public final IBinder onBind(Intent intent) {
        return messenger.getBinder();
    }

    @Override
    public final void onDestroy() {
        // Pausing is queued on TaskRunner, so it may run after the subscriptions below are cleared
        // and the listener is removed.
        pauseDownloads(DownloadRequest.forAllItems());
        subscriptions.clear();
        SessionManager.listeners.remove(networkListener);
        super.onDestroy();
    }

    /**
     * Either every item (allItems true) or one item by id. forAllItems sets itemId to
     * Integer.MIN_VALUE, which neither run method reads when allItems is true.
     */
    public static final class DownloadRequest {
        public final long itemId;
        public final boolean allItems;

        public DownloadRequest(long itemId, boolean allItems) {
            this.itemId = itemId;
            this.allItems = allItems;
        }

        public static DownloadRequest forAllItems() {
            return new DownloadRequest(Integer.MIN_VALUE, true);
        }

        public static DownloadRequest forItem(long itemId) {
            return new DownloadRequest(itemId, false);
        }
    }

    public final class IncomingHandler extends Handler {
        // 1: register client, 2: unregister client, 3: start download, 4: stop download
        @Override
        public final void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    synchronized (clients) {
                        clients.add(msg.replyTo);
                    }
                    break;

                case 2:
                    synchronized (clients) {
                        clients.remove(msg.replyTo);
                    }
                    break;

                case 3:
                    // arg1 carries the item id as an int, widened to long; start requests from
                    // clients pass false for forceThreadCreation.
                    startDownloading(DownloadRequest.forItem(msg.arg1), false);
                    break;

                case 4:
                    pauseDownloads(DownloadRequest.forItem(msg.arg1));
                    break;

                default:
                    // Unknown codes fall through to the default Handler handling.
                    super.handleMessage(msg);
                    break;
            }
        }
    }
}
