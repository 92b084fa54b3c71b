package app.library;

import app.download.DownloadJob;

/**
 * Progress of one part's download: the part's byte counts are updated and the item's overall
 * progress is recomputed from all parts.
 */
public final class DownloadProgressListener implements DownloadJob.ProgressListener {
    public final ItemDownloader.DownloadTask task;

    public DownloadProgressListener(ItemDownloader.DownloadTask task) {
        this.task = task;
    }

    @Override
    public void onProgress(long downloaded, long total) {
        task.downloadedBytes = downloaded;
        if (total > 0L) {
            task.totalBytes = total;
        }
        task.owner.library.updateProgress(task.owner.computeProgress(), false);
    }
}
