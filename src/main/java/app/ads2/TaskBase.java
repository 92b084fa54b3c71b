package app.ads2;

/**
 * A unit of work handed to a task runner.
 */
public abstract class TaskBase {
}
