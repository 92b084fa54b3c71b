package monitors;

/**
 * A monitor the reader follows: id is the one article requests name, monitorId the one shown as
 * the feed's key.
 */
public final class Monitor {
    public long id;
    public long monitorId;

    public Monitor(long id, long monitorId) {
        this.id = id;
        this.monitorId = monitorId;
    }
}
