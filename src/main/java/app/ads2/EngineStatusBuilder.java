/*
 * Copy-on-write builder for EngineStatus; copyOf makes a fresh status that carries only the
 * source's engine state.
 */
package app.ads2;

public final class EngineStatusBuilder extends MessageBuilder<EngineStatus> {

    public EngineStatusBuilder(EngineStatus status) {
        super(status);
    }

    @Override
    protected EngineStatus copyOf(EngineStatus status) {
        EngineStatus copy = new EngineStatus();
        EngineStatus.setState(copy, status.getState());
        return copy;
    }
}
