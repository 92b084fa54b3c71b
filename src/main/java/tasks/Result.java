package tasks;

/**
 * What a background job hands its {@link ResultCallback} when it ends.
 */
public interface Result {
}
