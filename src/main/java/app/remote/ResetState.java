package app.remote;

import java.util.function.Consumer;

/**
 * A current value and the listener that is told it on each update (null when there is none).
 */
public final class ResetState {
    public Object current;
    private final Consumer<Object> listener;

    public ResetState(Consumer<Object> listener) {
        this.listener = listener;
    }

    public final void update() {
        listener.accept(current);
    }
}
