package callback;

/**
 * The outcome of a request made to a {@link Source}, handed to its callback.
 */
public interface Result<T> {
}
