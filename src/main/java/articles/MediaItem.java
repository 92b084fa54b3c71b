package articles;

/**
 * What a {@link Resolver} gives for a media element of a page.
 */
public class MediaItem {
}
