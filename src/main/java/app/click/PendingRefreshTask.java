/*
 * Runnable that refreshes the viewer's navigation panel when run, so the refresh can be posted and
 * done later.
 */
package app.click;

import com.evsanor.pressreader.android.NewspaperView;

public final class PendingRefreshTask implements Runnable {
    public final NewspaperView view;

    public PendingRefreshTask(NewspaperView newspaperView) {
        this.view = newspaperView;

    }

    @Override
    public final void run() {
        this.view.navigationPanel.refresh();
    }
}
