package app.remote;

import com.google.android.gms.measurement.internal.zzav;

/**
 * Runnable that hands one event and its origin to the owner's processor.
 */
public final class ForwardTask implements Runnable {
    public final EventService owner;
    public final zzav event;
    public final String origin;

    public ForwardTask(EventService owner, zzav event, String origin) {
        this.owner = owner;
        this.event = event;
        this.origin = origin;
    }

    @Override
    public final void run() {
        // Must run before process so the processor is checked ready before the event is handled.
        this.owner.processor.checkReady();
        this.owner.processor.process(this.event, this.origin);
    }
}
