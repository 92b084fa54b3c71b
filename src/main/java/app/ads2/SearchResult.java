package app.ads2;

/**
 * The outcome of searching a stream for a timestamp near the current position. type is -3 when
 * no timestamp was found, -2 when the position lies before the target (the floor moves up to
 * target/position), -1 when it lies after it (the ceiling moves down), else the target was found
 * at position.
 */
public final class SearchResult {

    public static final int NO_TIMESTAMP = -3;
    public static final int POSITION_BEFORE = -2;
    public static final int POSITION_AFTER = -1;
    public static final int TARGET_FOUND = 0;

    public final int type;

    public final long target;

    public final long position;

    public SearchResult(int type, long target, long position) {
        this.type = type;
        this.target = target;
        this.position = position;
    }
}
