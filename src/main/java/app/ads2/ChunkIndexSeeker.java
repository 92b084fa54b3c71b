/*
 * Narrows a byte range toward the position that holds a target time by probing the stream
 * repeatedly. setTargetTime opens a SeekOperation from the SeekBounds kept in timeline. Each
 * search call then asks the TimestampSearcher about the bytes at the current guess and tightens
 * the floor or ceiling until the range fits within threshold or a direct hit is found. search
 * returns 0 when the input already stands where it should, and 1 when the caller must move the
 * input to seekResult.position and call search again. reset ends the operation and notifies the
 * searcher.
 */
package app.ads2;

public class ChunkIndexSeeker implements ValueConsumer {

    public final Object timeline;

    /**
     * Holds the SeekOperation in progress, or null when no seek is active; search requires it to
     * be set.
     */
    public Object pendingSeek;

    public final Object extractor;

    public final int threshold;

    public ChunkIndexSeeker(final MediaTimeline timeline, final int exitThreshold, final EventHub extractor, final EventHub slice) {
        super();
        this.timeline = timeline;
        this.threshold = exitThreshold;
        this.extractor = extractor;
        this.pendingSeek = slice;
    }

    /**
     * Builds the SeekBounds from which setTargetTime seeds every new operation.
     */
    public ChunkIndexSeeker(final SeekTimestampConverter converter, final TimestampSearcher extractor, final long localStartPosition, final long remoteStartPosition, final long localEndPosition, final long remoteEndPosition, final long timeUs, final int exitThreshold) {
        super();
        this.extractor = extractor;
        this.threshold = exitThreshold;
        this.timeline = new SeekBounds(converter, localStartPosition, remoteStartPosition, localEndPosition, remoteEndPosition, timeUs);
    }

    // Skips forward when the position lies at most 256 KiB ahead of the current one.
    public static final boolean trySkip(final StreamInput input, final long position) {
        // Example: with the input at 900,000 and a target of 1,000,000, 100,000 bytes are skipped;
        // a target behind the input gives a negative difference and false.
        final long difference = position - input.getPosition();
        if (difference >= 0L && difference <= 262144L) {
            ((SkippableInput) input).skip((int) difference);
            return true;
        }
        return false;
    }

    public final int search(final StreamInput input, final SeekResult seekResult) {
        while (true) {
            final SeekOperation seek = (SeekOperation)this.pendingSeek;
            preconditions.Checks.checkNotNull(seek);
            final long low = seek.floorPosition;
            final long high = seek.ceilingPosition;
            // Once the gap fits within threshold, the floor is the answer; floor 10,000, ceiling
            // 10,500 and threshold 1,000 give a width of 500, so the search ends at 10,000.
            if ((high - low) <= (long)this.threshold) {
                reset();
                return ChunkIndexSeeker.finishSearch(input, low, seekResult);
            }
            final long next = seek.nextPosition;
            // A guess behind the input or too far ahead cannot be reached by skipping, so the
            // caller is asked to reposition there and call again, with the operation still
            // pending.
            if (!ChunkIndexSeeker.trySkip(input, next)) {
                return ChunkIndexSeeker.finishSearch(input, next, seekResult);
            }
            // Peek state is cleared so the searcher reads from the position just reached.
            input.resetPeek();
            final SearchResult result = ((TimestampSearcher)this.extractor).search(input, seek.target);
            final int action = result.type;
            // -3 abandons the narrowing and settles on the current guess.
            if (action == -3) {
                reset();
                return ChunkIndexSeeker.finishSearch(input, next, seekResult);
            }
            // -2 raises the floor to the reported target and position, and -1 lowers the ceiling;
            // either way a new guess is computed between the updated bounds and the loop probes
            // again.
            if (action == -2) {
                final long updatedLow = result.target;
                final long updatedHigh = result.position;
                seek.floorTarget = updatedLow;
                seek.floorPosition = updatedHigh;
                final long updatedGuessPosition = SeekOperation.computeNextPosition(seek.target, updatedLow, seek.ceilingTarget, updatedHigh, seek.ceilingPosition, seek.stepSize);
                seek.nextPosition = updatedGuessPosition;
            } else if (action == -1) {
                final long updatedEnd = result.target;
                final long updatedEndTime = result.position;
                seek.ceilingTarget = updatedEnd;
                seek.ceilingPosition = updatedEndTime;
                final long updatedGuessEndPosition = SeekOperation.computeNextPosition(seek.target, seek.floorTarget, updatedEnd, seek.floorPosition, updatedEndTime, seek.stepSize);
                seek.nextPosition = updatedGuessEndPosition;
            } else {
                // Any other result is a direct hit; the input is moved there when reachable, and
                // otherwise finishSearch asks the caller to go there.
                trySkip(input, result.position);
                reset();
                return ChunkIndexSeeker.finishSearch(input, result.position, seekResult);
            }
        }
    }

    public final boolean hasPendingSeek() {
        return (SeekOperation)this.pendingSeek != null;
    }

    public final static int finishSearch(final StreamInput input, final long position, final SeekResult result) {
        // Returning 0 leaves seekResult untouched; 1 means its position was set.
        if (position == input.getPosition()) {
            return 0;
        }
        result.position = position;
        return 1;
    }

    public final void reset() {
        this.pendingSeek = null;
        ((TimestampSearcher)this.extractor).onSeekFinished();
    }

    /**
     * Forwards threshold to obj, which must be a PlaybackListener.
     */
    @Override
    public final void accept(Object obj) {
        final PlaybackListener seeker = (PlaybackListener)obj;
        seeker.onEvent(this.threshold);
    }

    public final void setTargetTime(final long timeUs) {
        final SeekOperation seek = (SeekOperation)this.pendingSeek;
        // Asking again for the same time keeps the pending operation and the bounds it has already
        // narrowed.
        if (seek != null && seek.seekTime == timeUs) {
            return;
        }
        final SeekBounds bounds = (SeekBounds)this.timeline;
        this.pendingSeek = new SeekOperation(timeUs, bounds.converter.toTarget(timeUs), bounds.minTarget, bounds.maxTarget, bounds.minPosition, bounds.maxPosition);
    }
}
