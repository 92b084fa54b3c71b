/*
 * Builds share links for articles, page sets and issue pages, and hands text to the system share
 * chooser. share, shareArticle and sharePageSet route to fetchLink, fetchLinkForPage or
 * fetchPageSet. The first two resolve a URL through getDirectLink, which runs on the io scheduler
 * with a progress dialog on subscribe and an error dialog on failure, then pass it to a consumer.
 * handleDeepLink reads a JSON payload and picks one of these paths, or shares a given link
 * directly through shareArticleText. Each fetch returns its observer as a Disposable so the caller
 * can cancel it.
 */
package app.handlers;

import android.annotation.SuppressLint;
import android.app.Activity;

import analytics.EventTracker;

import app.account4.ArticleUtils;
import app.account4.PageSetApi;
import app.account4.FunctionMapper;
import app.account4.UrlExtractor;

import articles.Article;
import articles.Issue;

import app.click.PrefsHelper;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.evsanor.camdennews.android.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.Publication;
import com.evsanor.pressreader.android.core.net.RestRequest;

import app.comments.model.PageSet;

import app.di4.AppContainer;

import io.reactivex.disposables.Disposable;

import io.reactivex.internal.functions.Functions;

import json.JsonUtils;

import app.library.LibraryItem;

import logging.Logger;

import io.reactivex.internal.observers.ConsumerSingleObserver;

import app.newspaper.xml.ArticleParser;

import app.progress.ProgressDialog2;

import io.reactivex.Single;

import androidx.core.app.ShareCompat;

import app.text.CacheKeys;

import io.reactivex.schedulers.Schedulers;

import app.articles2.MappingFunction;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Set;

public final class ShareHelper {

    /**
     * The subject is picked in this order. An article gives its title block text, and stays empty
     * if there is no title block. An issue alone gives the issue title plus its date in the device
     * locale's "MMM d yyyy" pattern. With neither, the subject is the link itself.
     */
    public static void shareArticleText(Activity activity, Article article, Issue issue, String shareLink) {
        String title = "";
        if (article != null) {
            if (article.getTitleBlock(true) != null)
                title = article.getTitleBlock(true).text;
        } else if (issue != null) {
            title =  String.format("%s %s", issue.getTitle(), new SimpleDateFormat("MMM d yyyy", Locale.getDefault()).format(issue.getDate()));
        } else {
            title = shareLink;
        }

        // An article carries its issue, so the body still gets the issue header when only the
        // article was passed.
        if (issue == null && article != null)  {
            issue = article.issue;
        }

        String text = "";
        // The body starts with the issue title, the date in the R.string.date_format_1 pattern and
        // a blank line. Without any issue, CacheKeys.buildText gets an empty string and the link.
        if (issue != null) {
            text = issue.getTitle() + " " + issue.formatDate(activity.getString(R.string.date_format_1), Locale.getDefault()) + "\n\n";
        }

        text = CacheKeys.buildText(text, shareLink);

        ShareCompat.IntentBuilder footer = new ShareCompat.IntentBuilder(activity);
        footer.setText((CharSequence) text);
        footer.setSubject(title);
        footer.setType("text/plain");
        footer.setChooserTitle(activity.getString(R.string.system_sharing));
        footer.startChooser();
    }

    /**
     * The first source that applies wins: the article's directlink endpoint, an existing page set,
     * the issue's pages, or else an empty string. For an issue, the library item's article map
     * turns the pages into a page set. If there is no map, or toPageSet gives null, the pages are
     * posted to create one first. Every branch, the empty one included, gets the same scheduling,
     * progress dialog and error dialog.
     */
    public static Single<String> getDirectLink(Activity activity, Service service, Article article, Issue issue, PageSet pageSet, Set<Integer> pages) {
        Single<String> source;
        if (article != null) {
            source = new RestRequest(service, String.format("v1/articles/%s/directlink/", article.getRootName()))
                    .get()
                    .map(UrlExtractor.INSTANCE);
        } else if (pageSet != null) {
            source = PageSetApi.getDirectLink(pageSet.id, service)
                    .map(UrlExtractor.INSTANCE);
        } else if (issue != null && issue.getIssueData() != null) {
            LibraryItem issueData = issue.getIssueData();
            PageSet newPageSet = issueData.getArticleMap() != null ? issueData.getArticleMap().toPageSet(pages) : null;
            source = newPageSet == null ? PageSetApi.postIssuePages(service, issue.getIssueKey(), pages)
                    .flatMap(new FunctionMapper(service, 3))
                    .map(UrlExtractor.INSTANCE)
                    .map(new MappingFunction(issueData, 1)) :
                    PageSetApi.getDirectLink(newPageSet.id, service)
                            .map(UrlExtractor.INSTANCE);

        } else {
            source = Single.just("");
        }

        // The request runs on io. The progress dialog appears when the caller subscribes, and the
        // error dialog is shown before the error reaches the subscriber.
        return source.subscribeOn(Schedulers.io())
                .doOnSubscribe(new ProgressDialog2<String>(activity, R.string.creating_bookmark))
                .doOnError(new ErrorDialogConsumer(activity, 0));
    }

    /**
     * Reports a share through the crash reporter's content tracking. An article is reported by its
     * path. An issue is reported by its publication's display id when the subscription store finds
     * one for issue.getYear(), or else by that getYear() value. Nothing is reported when both are
     * null.
     */
    public static void trackOpen(Article article, Issue issue) {
        if (article != null) {
            AppContainer.current().crashReporter.trackContentShared(EventTracker.ContentType.Article, article.getArticlePath());
        } else if (issue != null) {
            Publication publication = AppContainer.current().getSubscriptionStore().findPublication(null, issue.getYear());
            if (publication != null) {
                AppContainer.current().crashReporter.trackContentShared(EventTracker.ContentType.Issue, publication.getDisplayId());
            } else {
                AppContainer.current().crashReporter.trackContentShared(EventTracker.ContentType.Issue, issue.getYear());
            }
        }
    }

    /**
     * Shares an article: the whole article, or with pages given, those pages of its issue.
     */
    public static Disposable share(Activity activity, Service service, Article article, Issue issue, Set<Integer> pages) {
        // An article with no page selection shares the whole article. A page selection, or no
        // article at all, takes the page route. There getDirectLink still tries the article
        // endpoint first, so only the consumer differs when an article is present.
        if (article != null && (pages == null || pages.isEmpty())) {
            return fetchLink(activity, service, article);
        }
        return fetchLinkForPage(activity, service, article, issue, pages);
    }

    public static Disposable shareArticle(Activity activity, Service service, Article article) {
        return fetchLink(activity, service, article);
    }

    public static Disposable sharePageSet(Activity activity, PageSet pageSet) {
        return fetchPageSet(activity, pageSet);
    }

    /**
     * Requires a non-null article, since its issue is read before the request is built. Errors
     * have already been shown by getDirectLink's dialog and then go to RxJava's ON_ERROR_MISSING
     * handler.
     */
    public static Disposable fetchLink(Activity activity, Service service, Article article) {
        Single<String> linkSource = getDirectLink(activity, service, article, article.issue, null, null);
        ConsumerSingleObserver<String> observer = new ConsumerSingleObserver<>(new PageSetConsumer(article, activity, 0), Functions.ON_ERROR_MISSING);
        linkSource.subscribe(observer);
        return observer;
    }

    /**
     * The article and the issue may each be null here; both are passed on to
     * PageLinkShareConsumer.
     */
    public static Disposable fetchLinkForPage(Activity activity, Service service, Article article, Issue issue, Set<Integer> pages) {
        Single<String> linkSource = getDirectLink(activity, service, article, issue, null, pages);
        ConsumerSingleObserver<String> observer = new ConsumerSingleObserver<>(new PageLinkShareConsumer(activity, article, issue), Functions.ON_ERROR_MISSING);
        linkSource.subscribe(observer);
        return observer;
    }

    /**
     * The progress dialog is attached after subscribeOn, so it is shown on the calling thread while
     * the load runs on the io scheduler.
     */
    public static Disposable fetchPageSet(Activity activity, PageSet pageSet) {
        // Loads the page set's JSON with the page set's own service. Results go to
        // RequestResultConsumer and failures to PrefsHelper.INSTANCE; unlike getDirectLink, no
        // error dialog is attached.
        Single<JsonElement> source = PageSetApi.getPageSet(pageSet.service, pageSet.id)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new ProgressDialog2<>(activity));
        ConsumerSingleObserver<JsonElement> observer = new ConsumerSingleObserver<>(new RequestResultConsumer(activity, pageSet, 0), PrefsHelper.INSTANCE);
        source.subscribe(observer);
        return observer;
    }


    @SuppressLint("CheckResult")
    public static void handleDeepLink(Activity activity, Service service, String json) {
        // Falls back to the library when the service is unavailable. A null service also falls
        // back to the library.
        if (service == null || service.isOffline()) {
            AppContainer.current().getBillingClient().openLibrary(activity);
            return;
        }

        // Input that is not a JSON object throws here, and nothing in this method catches it.
        JsonObject jo = new JsonParser().parse(json).getAsJsonObject();

        // The page defaults to 1. An issue object's "page" or "Page" replaces it, and a top-level
        // "page" replaces both.
        int page = 1;

        Article article = null;
        // A malformed article is logged and left null, so the issue and link handling below still
        // runs.
        if (jo.get("article") != null && !jo.get("article").isJsonNull()) {
            try {
                article = ArticleParser.parseArticle(jo.getAsJsonObject("article"));
            } catch (Throwable th) {
                Logger.log(th);
            }
        } else if (jo.get("pageSet") != null && !jo.get("pageSet").isJsonNull()) {
            // A page set with an id is fetched and handling ends. A missing or bad id is logged,
            // and handling falls through to the issue fields.
            try {
                JsonObject pageSetJson = jo.get("pageSet").getAsJsonObject();
                PageSet pageSet = new PageSet(pageSetJson.get("id").getAsString(), service);
                fetchPageSet(activity, pageSet);
                return;
            } catch (Exception e) {
                Logger.log(e);
            }
        }

        Issue issue = null;

        JsonElement issueJson = jo.get("issue");

        if (issueJson != null && !issueJson.isJsonNull()) {
            if (issueJson.isJsonObject()) {
                JsonObject issueObj = issueJson.getAsJsonObject();
                issue =Issue.fromJson(issueObj);
                if (issueObj.has("page")) {
                    page = issueObj.get("page").getAsInt();
                } else if (issueObj.has("Page")) {
                    page = issueObj.get("Page").getAsInt();
                }
            } else if (issueJson.isJsonPrimitive()) {
                // A bare string is an issue key, and its first four characters look up the
                // publication that supplies the title. A key shorter than four characters makes
                // substring throw.
                String issuekey = issueJson.getAsString();
                Publication publication = AppContainer.current().getSubscriptionStore()
                        .findPublication(null, issuekey.substring(0, 4));
                String title = publication != null ? publication.title : "";
                issue = new Issue(issuekey, title);
            }
        }

        if (jo.has("page") && jo.get("page").isJsonPrimitive()) {
            page = jo.get("page").getAsInt();
        }

        // A comment object takes priority over link and page. Its direct link is requested from
        // article.ArticleId and comment.commentKey, then handed with the whole payload to
        // ContentUpdateConsumer.
        if (jo.has("comment") && jo.get("comment").isJsonObject()) {
            ArticleUtils.getDirectLink(service, JsonUtils.getString(jo, "article.ArticleId"), JsonUtils.getString(jo, "comment.commentKey"))
                    .subscribe(new ConsumerSingleObserver<>(new ContentUpdateConsumer(activity, jo, 0), Functions.ON_ERROR_MISSING));
            return;
        }

        // A ready link skips the network and shares text at once. The "link" value must be a JSON
        // primitive.
        if (jo.has("link")) {
            String link = jo.getAsJsonPrimitive("link").getAsString();
            shareArticleText(activity, article, issue, link);
            trackOpen(article, issue);
            return;
        }

        // With no comment or link, asks for a link to the one chosen page; for example, page 1
        // when no page field was present.
        fetchLinkForPage(activity, service, article, issue, new SingleIntSet(page));
    }

    public static void shareRawText(Activity activity, String text) {
        ShareCompat.IntentBuilder footer = new ShareCompat.IntentBuilder(activity);
        footer.setText((CharSequence) text);
        footer.setSubject("");
        footer.setType("text/plain");
        footer.setChooserTitle(activity.getString(R.string.system_sharing));
        footer.startChooser();
    }
}
