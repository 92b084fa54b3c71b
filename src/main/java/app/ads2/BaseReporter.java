package app.ads2;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Reports ad events. params holds the parameters every event carries.
 */
public abstract class BaseReporter {

    public final Map<String, String> params = new ConcurrentHashMap<>();

    /** Reports one event; immediate reports it on the calling thread. */
    public abstract void report(Map<String, String> event, boolean immediate);
}
