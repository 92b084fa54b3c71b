/*
 * Delivers a fixed pair to a listener: accept casts obj to MediaEventListener and passes it target
 * and the stored int value.
 */
package app.ads2;

public final class ParamSetter implements ValueConsumer {
    
    public final MediaEvent target;
    
    public final int value;
    
    public ParamSetter(MediaEvent target, int nalUnitCount) {
        super();
        this.target = target;
        this.value = nalUnitCount;
    }
    
    @Override
    public final void accept(Object obj) {
        MediaEventListener listener = (MediaEventListener)obj;
        final int j = PlayerCore.currentState;
        listener.onMediaEvent(target, value);
    }
}
