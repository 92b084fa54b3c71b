/*
 * Runnable carrying an event and an origin string; when run, it has the owner's processor check
 * readiness first, then process that event.
 */
package app.remote;

import com.google.android.gms.measurement.internal.zzba;

public final class ForwardTask implements Runnable {
    public final EventService owner;
    public final zzba event;
    public final String origin;

    public ForwardTask(EventService owner, zzba event, String origin) {
        this.owner = owner;
        this.event = event;
        this.origin = origin;
    }

    @Override
    public final void run() {
        this.owner.processor.checkReady();
        this.owner.processor.process(this.event, this.origin);
    }
}
