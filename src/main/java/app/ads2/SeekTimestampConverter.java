package app.ads2;

/**
 * Converts a playback time to the target value a stream's timestamps are searched for.
 */
public interface SeekTimestampConverter {

    long toTarget(long timeUs);
}
