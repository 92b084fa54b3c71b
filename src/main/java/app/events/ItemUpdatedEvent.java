package app.events;

import app.bus.EventBus;
import app.library.LibraryItem;
import io.reactivex.Flowable;

/**
 * Posted when a library item changed: {@link #status} holds the change flags (4 thumbnail, 8 pages,
 * 16 page content, 128 item ready, 2048 layout; -1 the download failed), {@link #payload} what
 * changed (a page range, or the failure).
 */
public final class ItemUpdatedEvent {

    public final LibraryItem item;
    public final int status;
    /** The same change flags as {@link #status}, under the names the item screens read them by. */
    public final int type;
    public final int changes;
    public final Object payload;
    /** The failure when the payload is one, else null. */
    public final Throwable error;
    /** Whether the item was fully available when the event was posted. */
    public final boolean complete;

    public ItemUpdatedEvent(LibraryItem item, int status, Object payload) {
        this.item = item;
        this.status = status;
        this.type = status;
        this.changes = status;
        this.payload = payload;
        this.error = payload instanceof Throwable ? (Throwable) payload : null;
        this.complete = status != -1 && item != null && item.isReadyForDisplay();
    }

    /** Every item update posted on the app's event bus from now on. */
    public static Flowable<ItemUpdatedEvent> events() {
        return EventBus.instance.listen(ItemUpdatedEvent.class);
    }
}
