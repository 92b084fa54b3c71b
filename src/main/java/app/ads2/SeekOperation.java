package app.ads2;

/**
 * The state of one binary search seek: the time sought and its target, the floor and ceiling
 * (target and byte position) the answer lies between, and the byte position to look at next.
 */
public final class SeekOperation {

    public final long seekTime;

    public final long target;

    public long floorTarget;

    public long ceilingTarget;

    public long floorPosition;

    public long ceilingPosition;

    // Bytes of about one frame, stepped back from each estimate.
    public long stepSize;

    public long nextPosition;

    public SeekOperation(long seekTime, long target, long floorTarget, long ceilingTarget, long floorPosition, long ceilingPosition) {
        this.seekTime = seekTime;
        this.target = target;
        this.floorTarget = floorTarget;
        this.ceilingTarget = ceilingTarget;
        this.floorPosition = floorPosition;
        this.ceilingPosition = ceilingPosition;
        this.nextPosition = computeNextPosition(target, floorTarget, ceilingTarget, floorPosition, ceilingPosition, stepSize);
    }

    /**
     * Estimates the byte position of target by linear interpolation between floor and ceiling,
     * stepped back by one frame and a 5% margin, and kept inside [floor, ceiling).
     */
    public static long computeNextPosition(long target, long floorTarget, long ceilingTarget, long floorPosition, long ceilingPosition, long stepSize) {
        if (floorPosition + 1 >= ceilingPosition || floorTarget + 1 >= ceilingTarget) {
            return floorPosition;
        }
        long distance = target - floorTarget;
        float bytesPerUnit = (float) (ceilingPosition - floorPosition) / (ceilingTarget - floorTarget);
        long bytesToSkip = (long) (distance * bytesPerUnit);
        long margin = bytesToSkip / 20;
        long estimate = floorPosition + bytesToSkip - stepSize - margin;
        return Math.max(floorPosition, Math.min(estimate, ceilingPosition - 1));
    }
}
