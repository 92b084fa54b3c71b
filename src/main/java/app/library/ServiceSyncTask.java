/*
 * Background task that passes a service's message ids to IssueRequests.deleteMessages, logging and
 * dropping any failure.
 */
package app.library;

import com.evsanor.pressreader.android.core.BackgroundTasks;
import com.evsanor.pressreader.android.core.Service;

import java.util.List;

import app.account4.IssueRequests;
import logging.Logger;

public final class ServiceSyncTask extends BackgroundTasks.Task {

    public final Service service;
    /**
     * The ids are a copy made by mergeSyncResults, which clears its own list afterwards.
     */
    public final  List items;

    @Override
    public void run() {
        try {
            IssueRequests.deleteMessages(service, items);
        } catch (Throwable e) {
            Logger.log(e);
        }
    }

    public ServiceSyncTask(Service service, List items) {
        super();
        this.service = service;
        this.items = items;
    }
}
