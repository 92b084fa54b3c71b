package downloads;

import app.bus.EventBus;

/**
 * The downloads' list updates: a list of downloads is posted on {@link #updates} (as a
 * {@code Resource}), and reaches those listening for it there.
 */
public final class DownloadListUpdates {

    public static final EventBus updates = EventBus.instance;

    private DownloadListUpdates() {
    }
}
