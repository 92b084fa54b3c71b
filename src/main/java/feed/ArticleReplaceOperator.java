/*
 * Replaces, within a list of feed items, the ArticleItem whose article has the same name as the
 * replacement with a new ArticleItem wrapping the replacement. All other items, including ones
 * that are not articles, pass through unchanged.
 */
package feed;

import app.catalog.items.Article;
import app.catalog.items.ArticleItem;
import java.util.function.UnaryOperator;

public final class ArticleReplaceOperator implements UnaryOperator {
    public final articles.Article replacement;

    @Override
    public final Object apply(Object obj) {
        articles.Article replacement = this.replacement;
        Article item = (Article) obj;
        return item instanceof ArticleItem && ((ArticleItem) item).article.getName().equals(replacement.name)
                ? new ArticleItem(replacement) : item;
    }

    public ArticleReplaceOperator(articles.Article replacement) {
        this.replacement = replacement;
    }
}
