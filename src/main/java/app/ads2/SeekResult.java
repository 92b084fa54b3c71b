package app.ads2;

/**
 * Takes the byte position a seek should continue reading from.
 */
public final class SeekResult {

    public long position;
}
