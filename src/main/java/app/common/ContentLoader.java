/*
 * Runs one of two background jobs chosen by kind and returns its result from call(). Kind 0 takes
 * an OrderHelper and yields the subscription details for its current order, resolving the issue's
 * service first when none is set. Any other kind takes a FullTextSearchTask, marks it done, runs a
 * full-text match over the search database and turns the hits into list items, ending with an end
 * marker or a single empty-result item.
 */
package app.common;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.Publication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;

import app.account4.ExternalIssueResolver;
import app.di4.AppContainer;
import app.library.LibraryItem;
import app.search.SearchDatabase;
import articles.Article;
import articles.ParseContext;
import feed.FullTextSearchTask;
import app.catalog.items.ArticleItem;
import app.catalog.items.EmptyResult;
import app.catalog.items.EndMarker;

public final class ContentLoader implements Callable {
    /**
     * Selects the job: 0 for order details, anything else for full-text search.
     */
    public final int kind;
    public final Object input;

    @Override
    public final Object call() {
        switch (kind) {
            case 0:
                OrderHelper helper = (OrderHelper) input;
                SubscriptionState details = null;

                // With no service yet, the issue's publication is looked up and its only service
                // used; with several services null is passed to resolveIssue, which fills
                // helper.state before the details are resolved from the service it set.
                if (helper.state.service == null) {
                    Publication newspaper = helper.serviceStore.findPublication(null, helper.state.issueKey);
                    Service service = newspaper.getServices().size() == 1
                            ? newspaper.getServices().get(0)
                            : null;
                    OrderHelper.resolveIssue(newspaper, service, new ArrayList<>(), helper.state);
                    details = ExternalIssueResolver.resolve(helper.state.service);
                } else {
                    // Details cached from an earlier pass are reused; they are resolved again only
                    // when absent.
                    details = helper.state.issueDetails;
                    details = details != null ? details : ExternalIssueResolver.resolve(helper.state.service);
                }

                return details;
            default:
                FullTextSearchTask task = (FullTextSearchTask) input;
                task.setDone(true);
                SearchDatabase searchDatabase = AppContainer.current().getSearchDatabase();
                List<Article> articles = new ArrayList<>();
                // quotes are doubled so the search text stays inside the SQL literal
                for (HashMap<String, String> row : (ArrayList<HashMap<String, String>>) searchDatabase.queryRows(
                        "SELECT issue_id, issue_title, issue_publish_date, language_code, article_id, article_title, article_subtitle, article_annotation, article_text  from full_text_search where full_text_search MATCH '"
                                + String.valueOf(task.getSearchParams().getQuery()).replace("'", "''") + "' LIMIT 1000",
                        1000)) {
                    String articleId = row.get("article_id");
                    String issueId = row.get("issue_id");
                    // Hits whose issue is not in the library, whose article map cannot be loaded,
                    // or whose article id is not in that map are dropped without notice.
                    LibraryItem item = AppContainer.current().getLibrary().find(issueId);
                    if (item != null) {
                        // The parsed article map is built lazily and stored on the library item,
                        // so later hits from the same issue reuse it.
                        if (item.getArticleMap() == null) {
                            item.setArticleMap(ParseContext.load(item));
                        }
                        ParseContext context = item.getArticleMap();
                        if (context != null) {
                            UUID uuid = UUID.fromString(articleId);
                            Article article;
                            if (uuid == null) {
                                article = null;
                            } else {
                                article = context.articles.get(String.valueOf(uuid));
                            }
                            if (article != null) {
                                articles.add(article);
                            }
                        }
                    }
                }
                List items = new ArrayList<>(articles.size());

                // Example: three matching articles give three ArticleItems plus one EndMarker,
                // four items in all; no matches give a list holding only EmptyResult.
                if (articles.isEmpty()) {
                    items.add(new EmptyResult());
                } else {
                    for (Article article : articles) {
                        items.add(new ArticleItem(article));
                    }
                    items.add(new EndMarker());
                }

                return items;
        }
    }

    public ContentLoader(Object input, int kind) {
        this.kind = kind;
        this.input = input;
    }
}
