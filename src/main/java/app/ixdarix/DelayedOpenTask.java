/*
 * Runs one deferred open step for a NewspaperOpenPresenter. It checks the stored issue while
 * downloads are blocked, may turn off the forced refresh, and then passes the presenter's
 * activity, callback and order state to ensureDownloaded.
 */
package app.ixdarix;

import app.common.NetworkUtils;
import app.library.LibraryItem;

public final class DelayedOpenTask implements Runnable {
    public final NewspaperOpenPresenter presenter;
    public final boolean openAfterLoad;

    public DelayedOpenTask(NewspaperOpenPresenter newspaperOpenPresenter, boolean openAfterLoad) {
        this.presenter = newspaperOpenPresenter;
        this.openAfterLoad = openAfterLoad;
    }

    @Override
    public final void run() {
        NewspaperOpenPresenter newspaperOpenPresenter = this.presenter;
        boolean openAfterLoad = this.openAfterLoad;
        // This starts from the presenter's flag. For example, with forceRefresh true and downloads
        // blocked on an item that is not suspended, ensureDownloaded receives false and calls
        // onLoaded without waiting.
        boolean forceRefresh = newspaperOpenPresenter.forceRefresh;
        // while downloads are blocked, a suspended item is resumed; any other item is only marked and not refreshed
        if (NetworkUtils.shouldBlockDownloads()) {
            LibraryItem doc = newspaperOpenPresenter.documentStoreProvider.get().findByPrefixAndDate(newspaperOpenPresenter.issueCid, newspaperOpenPresenter.issueDate);
            if (doc != null) {
                if (doc.isSuspended()) {
                    doc.markForDownload();
                    doc.resumeDownload();
                } else {
                    forceRefresh = false;
                    doc.markForDownload();
                }
            }
        }

        // issueLoader must already be set, as loadIssues does, or reading its state fails.
        newspaperOpenPresenter.ensureDownloaded(newspaperOpenPresenter.activity, newspaperOpenPresenter.onLoaded, openAfterLoad, forceRefresh, newspaperOpenPresenter.issueLoader.state);
    }
}
