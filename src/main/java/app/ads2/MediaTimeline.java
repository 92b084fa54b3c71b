package app.ads2;

/**
 * The timeline of the media a seeker works on.
 */
public interface MediaTimeline {
}
