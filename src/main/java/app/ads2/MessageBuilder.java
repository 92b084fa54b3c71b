package app.ads2;

/**
 * Builds a message by changing a copy of it: {@link #copyOnWrite()} before each change makes
 * instance this builder's own, so a message already built is never changed.
 */
public abstract class MessageBuilder<M> {

    public M instance;

    private boolean shared;

    protected MessageBuilder(M instance) {
        this.instance = instance;
        this.shared = true;
    }

    /** A new message with the fields of message. */
    protected abstract M copyOf(M message);

    public final void copyOnWrite() {
        if (shared) {
            instance = copyOf(instance);
            shared = false;
        }
    }

    public final M build() {
        shared = true;
        return instance;
    }
}
