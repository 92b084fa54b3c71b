package app.ads2;

/**
 * One seek point: a playback time and the byte position where it starts.
 */
public final class SeekEntry {

    // The start of the stream.
    public static final SeekEntry START = new SeekEntry(0L, 0L);

    public final long timeUs;

    public final long position;

    public SeekEntry(long timeUs, long position) {
        this.timeUs = timeUs;
        this.position = position;
    }
}
