package app.ads2;

/**
 * Owns tasks handed to an ActionEventTask.
 */
public interface TaskOwner {
}
