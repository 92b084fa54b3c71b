/*
 * Stores the owner's item in the realtime service on a background runner, logging any failure so
 * it does not escape the task; IndexTask enqueues it when its part finishes.
 */
package app.library;

import app.di4.AppContainer;
import com.evsanor.pressreader.android.core.TaskRunner;
import timber.log.Timber;

public final class RealtimeStoreTask extends TaskRunner.Task {
    public final ItemDownloader owner;

    public RealtimeStoreTask(ItemDownloader owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            AppContainer.current().getRealtimeService().store(owner.library);
        } catch (Throwable ex) {
            Timber.e(ex);
        }
    }
}
