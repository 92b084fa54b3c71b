package app.ads2;

/**
 * Maps playback times to byte positions in a stream, for seeking.
 */
public interface SeekIndex {

    boolean isSeekable();

    long getDurationUs();

    /** The seek points around timeUs: equal when one point matches it exactly. */
    SeekPointPair getSeekPoints(long timeUs);
}
