package app.notifications2;

/**
 * Asks the download service to start or stop work for an item key.
 */
public interface ServiceClient {
    void sendStart(long j);
    void sendStop(long j);
}
