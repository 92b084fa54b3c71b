package app.ads2;

/**
 * The seek points at or before a time (first) and after it (second).
 */
public final class SeekPointPair {

    public final SeekEntry first;

    public final SeekEntry second;

    public SeekPointPair(SeekEntry first, SeekEntry second) {
        this.first = first;
        this.second = second;
    }
}
