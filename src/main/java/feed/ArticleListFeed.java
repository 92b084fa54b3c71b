/*
 * Loads a page of articles either from the parsed source the feed holds or, when a language is
 * set, by refetching the source's article ids from the issue's service in that language. Network
 * batches are combined into one result, and both paths end in the same callback stage. The loaded
 * flag backs isExhausted and is cleared by reset.
 */
package feed;

import app.account4.ArticleListHolder;
import app.di4.AppContainer;
import articles.ParseContext;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.analytics.customprofiles.CustomProfileCallbacks;
import com.evsanor.pressreader.android.core.analytics.customprofiles.CustomProfileCombiner;
import app.catalog.items.Article;
import io.reactivex.Observable;
import io.reactivex.Single;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import retry.RetryPolicy;

public final class ArticleListFeed extends BaseFeed {
    public final ParseContext source;
    public boolean loaded;

    public ArticleListFeed(Service service, ParseContext source) {
        super(service);

        this.source = source;
    }

    @Override
    public final void reset() {
        loaded = false;
    }

    @Override
    public final Observable<List<Article>> loadPage() {
        Single source;

        if (this.language != null) {
            ArrayList batches = new ArrayList<>();

            int batchSize = 40;

            // Ids are requested in batches of 40. For 95 ids the loop runs with i at 0, 40 and 80,
            // which gives three requests, each retried under its own policy.
            for (int i = 0; i < this.source.getIds().size(); i += batchSize) {
                HashSet batch = new HashSet<>(this.source.getIdBatch(i));

                Service service = AppContainer.current().getServiceManager().getService(this.source.getIssue().getServiceName());

                String language = this.language;
                HashMap<String, String> params = new HashMap<>();
                params.put("language", language);

                batches.add(ArticleListHolder.fetchArticles(service, batch, "text", params)
                        .retryWhen(new RetryPolicy(3, 2000)));
            }
            // Single.zip emits only after every batch succeeds, and it fails if any batch fails.
            source = Single.zip(batches, new CustomProfileCombiner(this, 1));
        } else {
            // Without a language, the source's own articles are read lazily, when the Single is
            // subscribed.
            source = Single.fromCallable(this.source::getArticles);
        }

        return source.flatMapObservable(new CustomProfileCallbacks(this, 1));
    }

    @Override
    public final boolean isExhausted() {
        return loaded;
    }

    @Override
    public final String getListKey() {
        return "";
    }

    @Override
    public final Observable<List<Article>> loadLinkedItems(List<Article> items) {
        return Observable.just(items);
    }
}
