package app.ads2;

/**
 * Work a client queues to run later on its own thread.
 */
public abstract class ScheduledTask {

    public abstract void execute();
}
