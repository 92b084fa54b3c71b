/*
 * Holds an ad request's engine state, which is UNSPECIFIED until set. Changes go through
 * toBuilder, whose builder copies the status on its first copyOnWrite.
 */
package app.ads2;

/**
 * The JavaScript engine's part of an ad request.
 */
public final class EngineStatus {

    private static final EngineStatus DEFAULT_INSTANCE = new EngineStatus();

    private EngineState state = EngineState.UNSPECIFIED;

    public static EngineStatus getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static void setState(EngineStatus status, EngineState state) {
        status.state = state;
    }

    public EngineState getState() {
        return state;
    }

    public MessageBuilder<EngineStatus> toBuilder() {
        return new EngineStatusBuilder(this);
    }
}
