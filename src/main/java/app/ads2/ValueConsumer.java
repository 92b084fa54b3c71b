package app.ads2;

/**
 * An event handed to each listener of a set: accept calls the listener.
 */
public interface ValueConsumer {

    void accept(Object listener);
}
