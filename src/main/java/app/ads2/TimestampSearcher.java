package app.ads2;

/**
 * Reads the timestamps of a stream from its current position.
 */
public interface TimestampSearcher {

    /** Looks for the target from the input's position on. */
    SearchResult search(StreamInput input, long target);

    /** Called when a seek ends, to drop state kept for it. */
    void onSeekFinished();
}
