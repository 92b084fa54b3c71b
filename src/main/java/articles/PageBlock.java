package articles;

/**
 * A block of a page's layout.
 */
public final class PageBlock {
}
