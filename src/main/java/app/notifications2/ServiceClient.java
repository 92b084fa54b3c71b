package app.notifications2;

/**
 * Asks the download service to start or stop work for an item key.
 */
public interface ServiceClient {
    void sendStart(long j);
    void sendStop(long j);

    /** Asks the service to download the item with this library key. */
    default void requestStart(long key) {
        sendStart(key);
    }

    /** Asks the service to stop the download with this key. */
    default void requestStop(long key) {
        sendStop(key);
    }

    /**
     * Asks the service to go over the downloads again after the library changed: a service that
     * is not connected yet is bound, and it then checks every item; -1 names no single item.
     */
    default void refresh(long key) {
        sendStart(key);
    }
}
