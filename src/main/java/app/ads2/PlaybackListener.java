package app.ads2;

/**
 * Told of a playback event and its value.
 */
public interface PlaybackListener {

    void onEvent(int value);
}
