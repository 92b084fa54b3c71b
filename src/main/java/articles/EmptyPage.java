package articles;

/**
 * The blank place beside a page that has no partner in a spread; nothing is drawn on it.
 */
public class EmptyPage extends Page {
}
