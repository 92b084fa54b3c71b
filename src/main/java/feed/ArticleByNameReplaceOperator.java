package feed;

import articles.Article;
import java.util.function.UnaryOperator;

/**
 * Replaces the article whose name matches the replacement. It compares getName() with the field
 * name, and all others pass through.
 */
public final class ArticleByNameReplaceOperator implements UnaryOperator {
    public final Article replacement;

    @Override
    public final Object apply(Object o) {
        Article replacement = this.replacement;
        Article current = (Article) o;
        // swap in the replacement only for the article with the same name
        return !current.getName().equals(replacement.name) ? current : replacement;
    }

    public ArticleByNameReplaceOperator(Article replacement) {
        this.replacement = replacement;
    }
}
