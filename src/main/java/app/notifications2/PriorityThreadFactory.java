/*
 * Thread factory for the download pool that names threads through the parent factory and drops
 * each to priority 1, the lowest Java thread priority.
 */
package app.notifications2;

import com.evsanor.pressreader.android.core.TaskExecutor;

public final class PriorityThreadFactory extends TaskExecutor.NamedThreadFactory {
    public PriorityThreadFactory() {
        super("DownloadManager");
    }

    @Override
    public Thread newThread(Runnable runnable) {
        Thread newThread = super.newThread(runnable);
        newThread.setPriority(1);
        return newThread;
    }
}
