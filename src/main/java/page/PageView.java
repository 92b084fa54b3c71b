package page;

/**
 * A page view that the reading component fills with its dependencies
 * (see ReadingComponent.injectPageView).
 */
public class PageView {
}
