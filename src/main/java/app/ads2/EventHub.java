package app.ads2;

/**
 * A source of playback events.
 */
public interface EventHub {
}
