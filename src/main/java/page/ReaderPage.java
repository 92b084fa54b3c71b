package page;

/**
 * A page of the reader that the reading component fills with its dependencies
 * (see ReadingComponent.injectReaderPage).
 */
public class ReaderPage {
}
