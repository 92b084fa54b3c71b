package app.library;

import java.io.File;

import app.bus.EventBus;
import app.download.DownloadJob;
import app.events.ItemUpdatedEvent;
import logging.Logger;

/**
 * End of the thumbnail download for the library widget: the job is forgotten so a later request
 * can start a new one, and a downloaded thumbnail is announced to the item's observers.
 */
public final class ThumbnailCallback implements DownloadJob.Callback {
    public final ItemDownloader owner;

    public ThumbnailCallback(ItemDownloader owner) {
        this.owner = owner;
    }

    @Override
    public void onStateChanged(boolean succeeded, File file) {
        owner.widgetRequest.set(null);
        if (succeeded && file != null && file.length() > 0L) {
            try {
                EventBus.instance.post(new ItemUpdatedEvent(owner.library, 4, null));
            } catch (Throwable e) {
                Logger.error(e);
            }
        }
    }
}
