package app.ads2;

import app.ads.Signal;

/**
 * Told when a signal has been gathered, or why it could not be.
 */
public interface SignalListener {

    void onSignal(Signal signal);

    void onSignalError(String message);
}
