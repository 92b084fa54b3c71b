package app.bus;

import io.reactivex.Flowable;
import io.reactivex.processors.FlowableProcessor;
import io.reactivex.processors.PublishProcessor;

/**
 * The process-wide event bus. A posted event goes to the current listeners of its class (or of a
 * supertype); nothing is kept for later listeners.
 */
public final class EventBus {
    public static final EventBus instance = new EventBus();

    private final FlowableProcessor<Object> events = PublishProcessor.create().toSerialized();

    private EventBus() {
    }

    public void post(Object event) {
        events.onNext(event);
    }

    /**
     * Posts an error that was caught and not passed on; listeners of Throwable (or of the error's
     * class) get it.
     */
    public void postError(Throwable error) {
        post(error);
    }

    /**
     * Events are buffered for a listener that is slower than the posters, so none is dropped.
     */
    public <T> Flowable<T> listen(Class<T> type) {
        return events.ofType(type).onBackpressureBuffer();
    }
}
