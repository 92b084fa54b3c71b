/*
 * Reacts to a download task's state change for its owning ItemDownloader. When the task has
 * finished, it fetches advertisements if the library has one, sets flag bit 4, refreshes flags and
 * progress, and clears the pending widget request. Otherwise it puts the pending task back on the
 * download manager if that task has not finished.
 */
package app.library;

import java.io.File;

import app.notifications2.DownloadTask;
import timber.log.Timber;

public final class DownloadStateListener implements DownloadTask.Listener {
    public final ItemDownloader owner;

    public DownloadStateListener(ItemDownloader owner) {
        this.owner = owner;
    }

    @Override
    public final void onStateChanged(boolean finished, File file) {
        if (finished) {
            if (owner.library.getAdvertisement() != null) {
                try {
                    owner.library.downloadAdvertisements();
                } catch (Exception e) {
                    // A failed advertisement download is only logged, so the remaining finish
                    // steps still run.
                    Timber.e(e);
                }
            }
            // An atomic OR adds bit 4 without dropping other bits; for example, flags 3 become 7.
            owner.library.flags.accumulateAndGet(4, (flags, flag) -> flags | flag);
            owner.library.updateDownloadFlags();
            owner.library.updateProgress(owner.computeProgress(), true);
            owner.widgetRequest.set(null);
        } else {
            DownloadTask task = (DownloadTask) owner.widgetRequest.get();
            if (task != null && !task.isFinished()) {
                owner.downloadManager.enqueue(task);
            }
        }
    }
}
