package app.remote;

import java.util.concurrent.Executor;

/**
 * Owns a state whose value can be cleared on the owner's executor.
 */
public final class ResetOwner {
    public final ResetState state;

    public ResetOwner(ResetState state) {
        this.state = state;
    }

    /** Clears the current value on the executor and tells the listener. */
    public final void reset(Executor executor) {
        executor.execute(new ClearTask(this));
    }
}
