package app.reading;

import android.content.Context;

import java.util.List;

import articles.Article;
import articles.ArticleImage;
import kotlin.collections.CollectionsKt;

/**
 * Picks the first candidate image of the article (header list or, when that is empty, the
 * article images) instead of the best-fitting one.
 */
public final class FallbackPageSizer extends PageSizer {

  public FallbackPageSizer(Context ctx) {
    super(ctx, 0, 0);
  }

  @Override
  public final ArticleImage findBestPage(Article article) {
    if (article == null) {
      return null;
    }
    List<ArticleImage> candidates =
        (article.headerList != null && !article.headerList.isEmpty())
            ? article.headerList
            : article.getImages();
    // A null candidate list gives null. CollectionsKt.firstOrNull picks the element that is returned.
    return (candidates != null) ? CollectionsKt.firstOrNull(candidates) : null;
  }
}
