/*
 * Runnable that flushes two queues into one sink through a PairCache, the pending queue tagged
 * "to" and then the completed queue tagged "of".
 */
package app.ads;

import app.ads2.EventSink;

import java.util.ArrayDeque;

public final class DequeFlushTask implements Runnable {
    public final PairCache flusher;
    public final EventSink requestKey;
    public final ArrayDeque pendingQueue;
    public final ArrayDeque completedQueue;

    public DequeFlushTask(PairCache flusher, EventSink requestKey, ArrayDeque pendingQueue, ArrayDeque completedQueue) {
        this.flusher = flusher;
        this.requestKey = requestKey;
        this.pendingQueue = pendingQueue;
        this.completedQueue = completedQueue;
    }

    @Override
    public final void run() {
        PairCache flusher = this.flusher;
        // The order is fixed: each run flushes the pending queue before the completed one.
        flusher.flush(this.requestKey, this.pendingQueue, "to");
        flusher.flush(this.requestKey, this.completedQueue, "of");
    }
}
