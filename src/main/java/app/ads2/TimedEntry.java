package app.ads2;

/**
 * An entry of a rate limiter's window, stamped with when it was added (ms).
 */
public final class TimedEntry {

    public final long timestamp;

    public TimedEntry(long timestamp) {
        this.timestamp = timestamp;
    }
}
