package app.ads2;

/**
 * The range a binary search seek works in: the targets and byte positions of the stream's first
 * and last timestamps, and the stream's duration.
 */
public final class SeekBounds {

    public final SeekTimestampConverter converter;

    public final long minTarget;

    public final long maxTarget;

    public final long minPosition;

    public final long maxPosition;

    public final long durationUs;

    public SeekBounds(SeekTimestampConverter converter, long minTarget, long maxTarget, long minPosition, long maxPosition, long durationUs) {
        this.converter = converter;
        this.minTarget = minTarget;
        this.maxTarget = maxTarget;
        this.minPosition = minPosition;
        this.maxPosition = maxPosition;
        this.durationUs = durationUs;
    }
}
