package feed;

import articles.Article;

import app.catalog.items.ArticleItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import io.reactivex.functions.Consumer;

/**
 * Rx consumer that can put the source article in front of a similar-stories list.
 */
public final class SourceArticlePrependConsumer implements Consumer {
    public final SimilarStoriesLoader loader;
    public final boolean prependArticle;

    public SourceArticlePrependConsumer(SimilarStoriesLoader similarStoriesLoader, boolean z) {
        this.loader = similarStoriesLoader;
        this.prependArticle = z;
    }

    @Override
    public final void accept(Object obj) {
        boolean z;
        SimilarStoriesLoader similarStoriesLoader = this.loader;
        z = this.prependArticle;
        List list2 = (List) obj;
        Objects.requireNonNull(similarStoriesLoader);
        // When enabled, a copy of the loader's article has its images and blocks cleared and its
        // column count set to 0. It is wrapped with style 2 and view type 101 and inserted at
        // index 0 of the emitted list itself, so the list must be mutable.
        if (z) {
            Article copy = similarStoriesLoader.article.copy();
            ArrayList arrayList = copy.imageList;
            if (arrayList != null) {
                arrayList.clear();
            }
            ArrayList arrayList2 = copy.blockList;
            if (arrayList2 != null) {
                arrayList2.clear();
            }
            copy.columnCount = 0;
            ArticleItem articleItem = new ArticleItem(copy);
            articleItem.style = 2;
            articleItem.viewType = 101;
            list2.add(0, articleItem);
        }
    }
}
