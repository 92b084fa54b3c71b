/*
 * Runs one load through the owner's loader, bounds it with a timeout in seconds taken from the
 * options on the owner's timeout scheduler, and delivers the outcome to a ResultCallback on the
 * owner's callback executor.
 */
package app.ads2;

import app.callbacks.ResultCallback;

import java.util.concurrent.TimeUnit;

public final class TimedRunnable implements Runnable {

    /**
     * Supplies the loader, timeoutScheduler and callbackExecutor, and is passed on to the
     * ResultCallback.
     */
    public final RequestRunner owner;
    public final LoadRequest input;
    public final LoadOptions options;

    public TimedRunnable(RequestRunner owner, LoadRequest input, LoadOptions options) {
        this.owner = owner;
        this.input = input;
        this.options = options;
    }

    @Override
    public final void run() {
        RequestRunner owner = this.owner;
        LoadRequest input = this.input;
        LoadOptions options = this.options;

        // Loads with a timeout in seconds and delivers the result on the owner's executor
        FutureUtils.addCallback(
            FutureUtils.withTimeout(owner.loader.load(input, options),
                  options.timeoutSeconds,
                  TimeUnit.SECONDS,
                  owner.timeoutScheduler),
            new ResultCallback(owner, 3),
            owner.callbackExecutor
        );
    }
}
