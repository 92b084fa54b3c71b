/*
 * Client side of a Messenger link to the download service: it binds to the service, sends start
 * and stop requests carrying an item key, and receives progress messages on its own handler. The
 * connection object sets serviceMessenger when the service connects and clears it on disconnect.
 * Until then start requests bind and retry after a second, while stop requests are dropped.
 * Progress replies with code 5 are matched against the entries cached by the listener and
 * forwarded on the main thread.
 */
package app.notifications2;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import app.ads2.Handlers;
import app.ixdarix.LibraryController;
import app.ixdarix.LibraryGroupItem;
import app.ixdarix.ActiveItemTask;
import app.library.LibraryItem;

import com.evsanor.pressreader.android.core.downloading.DownloadService;

import java.util.Timer;
import java.util.TimerTask;

import app.downloads.DownloadCallbacks;
import timber.log.Timber;

public final class DownloadServiceClient implements ServiceClient {
    /**
     * Volatile because sendStart's retry reads and sets it from a timer thread as well as the
     * caller's thread.
     */
    public volatile boolean bound;
    public final ServiceConnectionImpl connection = new ServiceConnectionImpl(this);
    public final Context context;
    public ProgressCallback listener;
    /**
     * Handed to the service as replyTo on connect so progress messages come back to
     * IncomingHandler.
     */
    public final Messenger replyMessenger = new Messenger(new IncomingHandler());
    public Messenger serviceMessenger;

    public final class IncomingHandler extends Handler {
        IncomingHandler() {
        }

        @Override
        public final void handleMessage(Message message) {
            // Code 5 carries the item key as arg1; every other code goes to the default Handler
            // behaviour.
            if (message.what == 5) {
                ProgressCallback progressCallback = DownloadServiceClient.this.listener;
                if (progressCallback != null) {
                    long libraryKey = message.arg1;
                    // The listener is cast to a library item cache, so any other ProgressCallback
                    // implementation would throw ClassCastException here.
                    LibraryController.ItemCache itemCache = (LibraryController.ItemCache) progressCallback;
                    // Forward the progress to every visible entry showing this item.
                    for (int i = 0; i < itemCache.entries.size(); i++) {
                        LibraryController.ItemCache.CacheEntry entry = itemCache.entries.valueAt(i);
                        DownloadCallbacks libraryView = entry.itemRef.get();
                        LibraryGroupItem myLibraryGroupItem;
                        if (libraryView != null) {
                            myLibraryGroupItem = libraryView.getMyLibraryGroupItem();
                        } else {
                            myLibraryGroupItem = null;
                        }
                        LibraryItem item;
                        boolean matches;
                        // An entry matches only when its view is still alive, has a group item,
                        // and that item's issue has the same library key; a cleared weak reference
                        // is skipped.
                        if (myLibraryGroupItem != null && (item = myLibraryGroupItem.issue) != null && item.libraryKey == libraryKey) {
                            matches = true;
                        } else {
                            matches = false;
                        }
                        if (matches) {
                            Handlers.main().post(new ActiveItemTask(entry, libraryKey));
                        }
                    }
                }
                return;
            }
            super.handleMessage(message);
        }
    }

    public interface ProgressCallback {
    }

    public DownloadServiceClient(Context context) {
        this.context = context;
    }

    @Override
    public final void sendStart(long j) {
        Messenger serviceMessenger = this.serviceMessenger;
        // Each attempt without a connection requests binding and schedules another attempt, so the
        // call repeats every second until the messenger is set.
        if (serviceMessenger == null) {
            bindService();
            // Retry once the service has had time to connect.
            final Timer retryTimer = new Timer();
            retryTimer.schedule(new TimerTask() {
                @Override
                public final void run() {
                    // Cancelling the timer inside its own task ends its thread, so each retry uses
                    // a fresh timer.
                    retryTimer.cancel();
                    DownloadServiceClient.this.sendStart(j);
                }
            }, 1000);
            return;
        }
        try {
            // Code 3 asks for a start, with the long key narrowed to int in arg1.
            serviceMessenger.send(Message.obtain(null, 3, (int) j, 0));
        } catch (RemoteException e) {
            Timber.e(e);
        }
    }

    @Override
    public final void sendStop(long j) {
        Messenger serviceMessenger = this.serviceMessenger;
        if (serviceMessenger == null) {
            return;
        }
        try {
            // Code 4 asks for a stop; without a connection the request above is simply skipped.
            serviceMessenger.send(Message.obtain(null, 4, (int) j, 0));
        } catch (RemoteException e) {
            Timber.e(e);
        }
    }

    public final void bindService() {
        if (!this.bound) {
            // bound stays true once binding succeeds, so later calls do not bind again; a false
            // result leaves it false and allows another try.
            this.bound = this.context.bindService(new Intent(this.context, DownloadService.class), this.connection, Context.BIND_AUTO_CREATE);
        }
    }
}
