package app.ads2;

/**
 * The state of the JavaScript engine an ad request reports.
 */
public enum EngineState {
    UNSPECIFIED,
    AVAILABLE,
    UNAVAILABLE
}
