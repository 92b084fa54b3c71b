package app.ads2;

/**
 * A task that is finished by whoever holds it.
 */
public abstract class CompletableTask extends TaskBase {
}
