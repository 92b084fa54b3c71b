package app.ads2;

import app.ads.FlowHostFragment;

/**
 * Told when a signal has been gathered, or why it could not be.
 */
public interface SignalListener {

    void onSignal(FlowHostFragment signal);

    void onSignalError(String message);
}
