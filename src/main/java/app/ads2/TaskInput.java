package app.ads2;

/**
 * The input a task runs on.
 */
public interface TaskInput {
}
