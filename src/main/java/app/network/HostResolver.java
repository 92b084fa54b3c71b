package app.network;

/**
 * Turns the address of the server's XML endpoint into the address a request is really sent to,
 * and moves to another host when the current one cannot be reached.
 */
public abstract class HostResolver {

    /**
     * Whether the resolver is switching hosts just now; callers wait on the resolver until it is
     * done.
     */
    public abstract boolean isRunning();

    /**
     * The address to send to for the given endpoint address (null: the app's default endpoint).
     */
    public abstract String resolve(String url);

    /**
     * Moves to the next host; false when there is none left, so the caller gives up.
     */
    public abstract boolean switchToNextHost();
}
