/*
 * Connects a reader activity with the library's downloads. The constructor binds a
 * DownloadServiceClient with an ItemCache as its listener. It also subscribes, on the io
 * scheduler, to library-refreshed and library-changed events from the event bus. cacheItem records
 * weak references to download holders. openNewspaper either toggles a library item's download or
 * opens an issue through NewspaperOpenHelper, and openIssueOnDate passes a formatted date to the
 * billing client. dispose cancels both subscriptions and releases the service binding.
 */
package app.ixdarix;

import android.os.Message;
import android.os.RemoteException;
import android.util.SparseArray;

import androidx.collection.LruCache;

import app.click.BaseReaderActivity;
import app.click.NewspaperConsumer;

import com.evsanor.pressreader.android.core.RouterFragment;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.Publication;
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo;

import app.di4.AppContainer;

import io.reactivex.internal.subscriptions.SubscriptionHelper;

import app.notifications2.DownloadServiceClient;

import app.bus.EventBus;

import app.downloads.DownloadCallbacks;

import app.library.MyLibraryCatalog;
import app.library.LibraryItem;

import logging.Logger;

import app.navigation.ActivityUtils;
import io.reactivex.internal.subscribers.LambdaSubscriber;

import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class LibraryController {
    public BaseReaderActivity activity;
    public DownloadServiceClient serviceBinder;
    public ItemCache itemCache;
    public LambdaSubscriber articleSubscription;
    public LambdaSubscriber issueSubscription;

    /**
     * Serves as the download client's listener. entries maps a holder's hash code to an entry
     * holding only a weak reference, so cached holders can still be collected.
     */
    public final class ItemCache implements DownloadServiceClient.ProgressCallback {
        public final SparseArray<CacheEntry> entries = new SparseArray<>();

        public final class CacheEntry {
            public final WeakReference<DownloadCallbacks> itemRef;

            public CacheEntry(DownloadCallbacks holder) {
                this.itemRef = new WeakReference<>(holder);
            }
        }
    }

    /**
     * The listener is assigned before bindService. Both event handlers run on io threads, not on
     * the activity's main thread.
     */
    public LibraryController(BaseReaderActivity activity) {
        this.activity = activity;
        new LruCache<>(20);
        this.serviceBinder = new DownloadServiceClient(activity);
        ItemCache serviceCallback = itemCache = new ItemCache();
        DownloadServiceClient downloadServiceClient = this.serviceBinder;
        downloadServiceClient.listener = serviceCallback;
        downloadServiceClient.bindService();
        this.articleSubscription = (LambdaSubscriber) EventBus.instance.listen(MyLibraryCatalog.LibraryRefreshedEvent.class)
                .observeOn(Schedulers.io())
                .subscribe(new SwitchDispatcher(this, 0), LogErrorConsumer.INSTANCE);
        this.issueSubscription = (LambdaSubscriber) EventBus.instance.listen(MyLibraryCatalog.LibraryChangedEvent.class)
                .observeOn(Schedulers.io())
                .subscribe(new NewspaperConsumer(this, 1), ErrorHandler.logInstance);
    }

    /**
     * Only items with no download requested or pending are cached, and the holder must then be
     * non-null. Keying by hashCode means registering the same holder again replaces its entry.
     */
    public final void cacheItem(LibraryGroupItem libraryItem, DownloadCallbacks holder) {
        if (libraryItem != null && libraryItem.issue != null && !libraryItem.issue.isDownloadRequested() && !libraryItem.issue.isDownloadPending()) {
            this.itemCache.entries.put(holder.hashCode(), this.itemCache.new CacheEntry(holder));
        }
    }

    public void onReady() {
    }

    /**
     * Mode i 2 acts on an existing library item with a non-zero key that is not preloaded, deleted
     * or already requested. A downloading item is stopped; otherwise a download starts through
     * activity.runWithWifiCheck. skipDownloadToggle turns both off. Other modes, or mode 2 without
     * such an item, open the issue instead. For example, i 1 with openAfterLoad true gives
     * forceRefresh true and defaultMode false, while i 0 sets defaultMode. A null date does
     * nothing.
     */
    public final void openNewspaper(Publication publication, Date date, Service service, int i, boolean openAfterLoad, boolean quiet, boolean skipDownloadToggle) {
        LibraryItem treeItem = null;
        if (date != null) {
            treeItem = AppContainer.current().getUserRepository().findByPrefixAndDate(publication.catalogId, date);
        }
        if (i == 2 && treeItem != null && treeItem.libraryKey != 0L && !treeItem.isPreloaded && !treeItem.isDeleted && !treeItem.isDownloadRequested()) {
            if (!skipDownloadToggle) {
                if (treeItem.isDownloading()) {
                    treeItem.setDownloadState(false);
                } else {
                    DownloadStartTask downloadTask = new DownloadStartTask(treeItem);
                    activity.runWithWifiCheck(downloadTask, treeItem);
                }
            }
        } else if (date != null) {
            NewspaperInfo newspaperInfo = new NewspaperInfo();
            newspaperInfo.cid = publication.catalogId;
            newspaperInfo.issueDate = date;
            newspaperInfo.serviceName = service != null ? service.getServiceName() : null;
            newspaperInfo.issuePeriod = publication.getFrequency();
            NewspaperOpenPresenter.OpenOptions options = new NewspaperOpenPresenter.OpenOptions(newspaperInfo);
            options.openAfterLoad = openAfterLoad;
            options.forceRefresh = openAfterLoad && i != 2;
            options.defaultMode = i == 0;
            options.quiet = quiet;
            NewspaperOpenHelper.openWithOptions(activity, options, null);
        }
    }

    /**
     * Subscriptions are cancelled and the listener is cleared before the service link is dropped,
     * so no later event or progress callback reaches this controller. A bound client first gets a
     * message with what 2 and replyTo set to its reply messenger, then is unbound. Failures in
     * either step are only logged. serviceBinder is nulled so that a repeat call skips the service
     * part.
     */
    public final void dispose() {
        NewspaperOpenHelper.dispose();
        if (this.issueSubscription != null) {
            SubscriptionHelper.cancel(this.issueSubscription);
        }
        if (this.articleSubscription != null) {
            SubscriptionHelper.cancel(this.articleSubscription);
        }
        DownloadServiceClient client = this.serviceBinder;
        if (client != null) {
            client.listener = null;
            if (client.bound) {
                if (client.serviceMessenger != null) {
                    try {
                        Message message = Message.obtain(null, 2);
                        message.replyTo = client.replyMessenger;
                        client.serviceMessenger.send(message);
                    } catch (RemoteException e) {
                        Logger.log(e);
                    }
                }
                try {
                    client.context.unbindService(client.connection);
                } catch (Exception e) {
                    Logger.log(e);
                }
                client.bound = false;
            }
            this.serviceBinder = null;
        }
    }

    /**
     * The date goes out as yyyyMMdd with Locale.US, so the digits don't depend on the device
     * locale. date and service must be non-null.
     */
    public final void openIssueOnDate(final String title, final String catalogId, final Date date, final Service service) {
        final RouterFragment router = ActivityUtils.getRouterFragment(this.activity);
        final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd", Locale.US);
        AppContainer.current().getBillingClient().openIssueByDate(router, title, catalogId, simpleDateFormat.format(date), service.getServiceName());
    }
}
