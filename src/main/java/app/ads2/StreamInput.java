package app.ads2;

/**
 * A stream read forward, with a peek position ahead of the read position.
 */
public interface StreamInput {

    /** The read position, in bytes. */
    long getPosition();

    /** Moves the peek position back to the read position. */
    void resetPeek();
}
