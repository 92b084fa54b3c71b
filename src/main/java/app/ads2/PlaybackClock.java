/*
 * Tracks timing and format state for frame output: queues of pending timestamps and formats, a
 * drop counter, the last seen time and a pending format. reset collapses the queues to their
 * newest entries. setPlaybackSpeed pushes a new speed into the shared Footer and its rate tracker.
 */
package app.ads2;

import java.util.Objects;

public final class PlaybackClock {
    
    public final FrameListener listener;
    
    public final Footer state;
    
    public final FrameInfo buffer;
    
    public final TimedQueue formatQueue;
    
    public VideoSizeInfo format;
    
    public final TimedQueue timestampQueue;
    
    public final DropCounter counter;
    
    public long lastSeekUs;
    
    public long lastTimeUs;
    
    public VideoSizeInfo pendingFormat;
    
    public PlaybackClock(FrameListener listener, Footer state) {
        super();
        this.listener = listener;
        this.state = state;
        this.buffer = new FrameInfo();
        this.formatQueue = new TimedQueue();
        this.timestampQueue = new TimedQueue();
        this.counter = new DropCounter();
        this.format = VideoSizeInfo.UNKNOWN;
        this.lastTimeUs = -9223372036854775807L;
    }

    // Drops all but the newest queued value and returns it.
    public final static Object popLast(final TimedQueue queue) {
        // An empty queue fails this check; otherwise a queue of three entries, for example, loses
        // the first two and returns the third.
        preconditions.Checks.checkArgument((queue.size()) > 0);
        while ((queue.size()) > 1) {
            queue.poll();
        }
        Object kept = queue.poll();
        Objects.requireNonNull(kept);
        return kept;
    }

    public final void setPlaybackSpeed(final float playbackSpeed) {
        // Zero or negative speeds fail the precondition before any state changes.
        final boolean valid = playbackSpeed > 0.0f;
        preconditions.Checks.checkArgument(valid);
        Footer state = this.state;
        state.playbackSpeed = playbackSpeed;
        final FrameRateTracker manager = state.rateTracker;
        manager.playbackSpeed = playbackSpeed;
        manager.recalculate();
        manager.refresh(false);
    }

    public final void reset() {
        final DropCounter counter = this.counter;
        counter.count = 0;
        counter.streak = 0;
        // Back to the same starting value the constructor sets.
        this.lastTimeUs = -9223372036854775807L;
        final TimedQueue timestampQueue = this.timestampQueue;
        int timestampCount = timestampQueue.size();
        if (timestampCount > 0) {
            final long latestTimestamp = (long)PlaybackClock.popLast(timestampQueue);
            // Only the newest timestamp survives, and it is queued again under key 0.
            this.timestampQueue.add(0L, latestTimestamp);
        }
        // An existing pending format wins and all queued formats are dropped; otherwise the newest
        // queued format becomes pending and the rest are discarded.
        if (pendingFormat == null) {
            final TimedQueue formatQueue = this.formatQueue;
            final int formatCount = formatQueue.size();
            if (formatCount > 0) {
                final Object latestFormat = PlaybackClock.popLast(formatQueue);
                pendingFormat = (VideoSizeInfo)latestFormat;
            }
        } else {
            this.formatQueue.clear();
        }
    }
}
