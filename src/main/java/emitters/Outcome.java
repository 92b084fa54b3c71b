package emitters;

import tasks.Result;

/**
 * The ways a background job can end.
 */
public final class Outcome {

    private Outcome() {
    }

    /**
     * The result of a job that can be cancelled; the flag may still change while a callback reads it.
     */
    public static class Cancelled implements Result {
        private volatile boolean cancelled;

        public void cancel() {
            cancelled = true;
        }

        public boolean isCancelled() {
            return cancelled;
        }
    }
}
