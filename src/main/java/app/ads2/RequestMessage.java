package app.ads2;

/**
 * An ad request; the engine status is the default one until set.
 */
public final class RequestMessage {

    private EngineStatus engineStatus;

    public static void setEngineStatus(RequestMessage message, EngineStatus status) {
        message.engineStatus = status;
    }

    public EngineStatus getEngineStatus() {
        return engineStatus != null ? engineStatus : EngineStatus.getDefaultInstance();
    }
}
