/*
 * Kotlin Function0 that posts an ArticleEvent for the captured article on the shared EventBus when
 * invoked, and returns null.
 */
package app.articles2;

import articles.Article;
import app.bus.EventBus;
import kotlin.jvm.functions.Function0;
import app.events.ArticleEvent;

public final class ClickInvokeFunction implements Function0 {
    public final Article article;

    public ClickInvokeFunction(Article article) {
        this.article = article;
    }

    @Override
    public Object invoke() {
        EventBus.instance.post(new ArticleEvent(article));
        return null;
    }
}
