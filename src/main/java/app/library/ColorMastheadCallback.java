package app.library;

import java.io.File;

import app.bus.EventBus;
import app.download.DownloadJob;
import app.events.ItemUpdatedEvent;
import logging.Logger;

/**
 * End of the download of the colour masthead: the job is forgotten, so a later activation
 * may download it again, and a downloaded masthead is announced to the item's observers.
 */
public final class ColorMastheadCallback implements DownloadJob.Callback {
    public final ItemDownloader owner;

    public ColorMastheadCallback(ItemDownloader owner) {
        this.owner = owner;
    }

    @Override
    public void onStateChanged(boolean succeeded, File file) {
        owner.downloadRequest.set(null);
        if (succeeded && file != null && file.length() > 0L) {
            try {
                EventBus.instance.post(new ItemUpdatedEvent(owner.library, -1, null));
            } catch (Throwable e) {
                Logger.error(e);
            }
        }
    }
}
