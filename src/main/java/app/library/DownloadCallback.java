/*
 * Handles the end of one part's download job. An invalid persistent file is deleted and its job is
 * re-queued once. A valid result merges the part's flag into the item, recomputes progress, runs
 * the part's finish hook and posts an update event. Unless the job was re-queued, all of the
 * owner's parts are then scanned, and when every one is finished but some failed, a connection
 * error is shown and the item is marked for download again.
 */
package app.library;

import app.di4.AppContainer;
import app.download.DownloadJob;
import app.events.ItemUpdatedEvent;
import app.bus.EventBus;
import com.evsanor.camdennews.android.R;

import java.io.File;
import timber.log.Timber;

public final class DownloadCallback
implements DownloadJob.Callback {
    /**
     * The part whose job reports here; this callback writes its finished, succeeded, retried and
     * byte fields, which computeProgress and the final scan read.
     */
    public final ItemDownloader.DownloadTask task;

    public DownloadCallback(ItemDownloader.DownloadTask task) {
        this.task = task;
    }

    @Override
    public void onStateChanged(boolean succeeded, File file) {
        boolean allFinished = true;
        // Set first so this part counts as finished in the scan below; it is cleared again only
        // when the job is re-queued.
        this.task.finished = true;
        this.task.succeeded = succeeded;
        if (succeeded) {
            // Only persistent parts are validated, and an ArchiveTask whose file does not exist
            // skips the check and goes to the success branch; a non-persistent part is always
            // accepted here.
            if (this.task.persistent && (!(this.task instanceof ItemDownloader.ArchiveTask) || file.exists()) && !this.task.owner.library.isValidFile(file)) {
                file.delete();
                this.task.downloadedBytes = 0L;
                this.task.succeeded = false;
                // An invalid file is downloaded once more before giving up
                if (!this.task.retried) {
                    this.task.retried = true;
                    // The same job, with its items, is enqueued again; if the reference was
                    // already cleared, as cancel does, no retry happens and the failure reaches
                    // the scan below.
                    DownloadJob job = this.task.job.get();
                    if (job != null) {
                        // Cleared so the part is not counted as finished while the retry runs;
                        // returning skips the error scan for now.
                        this.task.finished = false;
                        this.task.owner.downloadManager.enqueue(job);
                        return;
                    }
                }
            } else {
                // The part's flag is set before progress is computed so this part already counts
                // as done; at once, so that parts finishing together on the download threads keep
                // each other's flags.
                this.task.owner.library.flags.accumulateAndGet(this.task.flag, (flags, flag) -> flags | flag);
                this.task.owner.library.updateDownloadFlags();
                this.task.owner.library.updateProgress(this.task.owner.computeProgress(), false);
                // Dropping the job lets a later start build a new one.
                this.task.job.set(null);
                this.task.onFinished();
                // Posting errors are logged and reported so a failing subscriber cannot stop the
                // scan below.
                try {
                    EventBus.instance.post(new ItemUpdatedEvent(this.task.owner.library, this.task.flag, null));
                }
                catch (Throwable e) {
                    Timber.e(e);
                    AppContainer.current().crashReporter.report(e);
                }
            }
        }
        ItemDownloader owner = this.task.owner;
        boolean allSucceeded = true;
        for (ItemDownloader.DownloadTask task : owner.snapshotTasks()) {
            allFinished &= task.finished;
            allSucceeded &= task.succeeded;
        }
        // Example: three parts all finished, one with succeeded false, shows the bad-connection
        // message and marks the item for download; while any part is still running nothing is
        // shown.
        if (allFinished && !allSucceeded) {
            DownloadJob.showError(R.string.dlg_bad_connection);
            owner.library.markForDownload();
        }
    }
}
