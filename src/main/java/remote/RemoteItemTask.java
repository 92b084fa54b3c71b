package remote;

import com.evsanor.pressreader.android.core.TaskRunner;

import app.documents.RemoteItem;
import app.library.ItemDownloader;

/**
 * The download of a document of the library (a RemoteItem): the same activation and part downloads
 * as an issue.
 */
public final class RemoteItemTask extends ItemDownloader {

    public RemoteItemTask(RemoteItem item, TaskRunner downloadManager) {
        super(item, downloadManager);
    }
}
