package app.remote;

import com.google.android.gms.measurement.internal.zzba;

import java.util.concurrent.Executor;

/**
 * Takes logged events and hands them to its processor on the service's executor.
 */
public final class EventService {
    public final EventProcessor processor;

    public EventService(EventProcessor processor) {
        this.processor = processor;
    }

    public final void forward(zzba event, String origin, Executor executor) {
        executor.execute(new ForwardTask(this, event, origin));
    }
}
