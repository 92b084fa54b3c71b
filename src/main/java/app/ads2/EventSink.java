package app.ads2;

import java.util.Map;

/**
 * Receives the ad components' events, each as a map of parameters.
 */
public interface EventSink {

    void onEvent(Map<String, String> event);
}
