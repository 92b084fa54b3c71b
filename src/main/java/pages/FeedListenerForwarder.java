/*
 * Passes its ArticleListener to FeedListenerDelegate and adds no behavior of its own.
 */
package pages;

import app.feed.ArticleListener;
import app.feed.FeedListenerDelegate;

public final class FeedListenerForwarder extends FeedListenerDelegate {
    public FeedListenerForwarder(ArticleListener listener) {
        super(listener);
    }
}
