/*
 * Progress callback for one library item downloaded by the service. Each update refreshes the
 * foreground notification, shows the item notification when the item has its thumbnail flag, and
 * posts a library-changed event and updates the crash reporter when a download was requested. It
 * then sends the progress to every registered client messenger.
 */
package app.notifications2;

import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import app.di4.AppContainer;
import app.library.LibraryItem;
import app.library.MyLibraryCatalog;

import app.bus.EventBus;

import com.evsanor.pressreader.android.core.downloading.DownloadService;

import java.util.Objects;
import timber.log.Timber;

public final class ProgressListener implements LibraryItem.ProgressListener {
    public final DownloadService service;
    public final LibraryItem task;

    public ProgressListener(DownloadService service, LibraryItem libraryItem) {
        this.service = service;
        this.task = libraryItem;
    }

    @Override
    public final void update(int i) {
        DownloadService service = this.service;
        LibraryItem item = this.task;
        Objects.requireNonNull(service);
        Log.v("DownloadService", "progress : " + i);
        service.notifier.updateForeground(service.getBaseContext());
        if (item.hasThumbnailFlag()) {
            service.notifier.showItem(service.getBaseContext(), item);
        }
        if (item.isDownloadRequested()) {
            EventBus.instance.post(new MyLibraryCatalog.LibraryChangedEvent());
            AppContainer.current().crashReporter.update(item);
        }
        // The client list is locked while sending, so other code synchronizing on it cannot change
        // it mid-loop; the index only advances after a successful send.
        synchronized (service.clients) {
            int i3 = 0;
            while (i3 < service.clients.size()) {
                Messenger messenger = service.clients.get(i3);
                try {
                    // Code 5 carries the item key, narrowed to int, as arg1 and the progress as
                    // arg2, which the client's handler matches on.
                    messenger.send(Message.obtain(null, 5, (int) item.libraryKey, i));
                    i3++;
                } catch (RemoteException e) {
                    // The client is gone; drop it and retry the same index.
                    Timber.e(e);
                    service.clients.remove(i3);
                }
            }
        }
    }
}
