/*
 * Adds no behaviour of its own; the constructor hands its delegate, scheduler and policy straight
 * to RetryingExecutor.
 */
package app.ads2;

import java.util.concurrent.ScheduledExecutorService;

public final class ScheduledRetryExecutor extends RetryingExecutor {
    public ScheduledRetryExecutor(DelegateExecutor delegate, ScheduledExecutorService scheduledExecutor, RetryPolicy policy)
    {
        super(delegate, scheduledExecutor, policy);
    }
}
