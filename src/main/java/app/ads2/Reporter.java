package app.ads2;

import java.util.Map;
import java.util.concurrent.Executor;

/**
 * Hands reported events to a sink, on the executor unless the report is immediate.
 */
public class Reporter extends BaseReporter {

    public final EventSink sink;

    public final Executor executor;

    public Reporter(EventSink sink, Executor executor) {
        this.sink = sink;
        this.executor = executor;
    }

    @Override
    public void report(Map<String, String> event, boolean immediate) {
        if (immediate) {
            sink.onEvent(event);
        } else {
            executor.execute(() -> sink.onEvent(event));
        }
    }
}
