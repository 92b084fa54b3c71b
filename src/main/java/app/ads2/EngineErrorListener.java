package app.ads2;

/**
 * Told when the JavaScript engine cannot be had.
 */
public interface EngineErrorListener {

    void onError();
}
