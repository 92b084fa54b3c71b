/*
 * Single-method callback that receives one non-null Article per call.
 */
package feed;

import articles.Article;

import org.jetbrains.annotations.NotNull;

public interface ArticleCallback {
    void onArticle(@NotNull Article article);
}
