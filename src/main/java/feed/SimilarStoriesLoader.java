/*
 * Pages through the stories similar to one article by calling the service's similars endpoint, and
 * builds a title that includes the article's column count.
 */
package feed;

import articles.Article;

import com.evsanor.camdennews.android.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.RestRequest;

import app.common.ItemsParser;
import app.ads2.ActiveServiceHolder;
import app.di4.AppContainer;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;
import app.account4.HomeFeedRequests;

import java.util.List;
import io.reactivex.internal.operators.single.SingleFlatMap;

public final class SimilarStoriesLoader extends PagedFeedLoader implements Cloneable {
    /**
     * Sent as the offset query parameter; nothing here advances it, so callers move it between
     * pages.
     */
    public int offset;
    public Article article;

    public SimilarStoriesLoader(Article article) {
        super(ActiveServiceHolder.getActiveService());
        this.article = article;
    }

    @Override
    public final String getListKey() {
        return "profile";
    }

    public final String similarStoriesTitle() {
        int i;
        Article article = this.article;
        // Without an article, the count shown in the title is 0.
        if (article != null) {
            i = article.columnCount;
        } else {
            i = 0;
        }
        return AppContainer.current().appContext.getString(R.string.similar_stories, new Object[]{Integer.valueOf(i)});
    }

    @Override
    public final Observable<List<app.catalog.items.Article>> loadPage() {
        Service service = this.mService;
        int offset = this.offset;
        String articleId = article.getArticleId();
        // The request path has the form articles/{articleId}/similars, and each request asks for
        // at most 20 results starting at offset.
        String path = String.format("articles/%s/similars", articleId);
        RestRequest request = new RestRequest(service, path);
        request.addQueryParam("limit", String.valueOf(20));
        request.addQueryParam("offset", String.valueOf(offset));
        // A failed request is retried up to three times before the error passes on. Results are
        // parsed on the computation scheduler through ItemsParser.
        Single single = request.get().retry(3).observeOn(Schedulers.computation());
        ItemsParser parser = new ItemsParser(this, 1);
        return new SingleFlatMap<>(single, parser).toObservable();
    }
}
