package app.account4;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.RestRequest;
import com.google.gson.JsonElement;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import articles.Article;
import io.reactivex.Single;

/**
 * Loads articles by id for the article lists, and keeps the articles that were opened from a
 * hotspot (by the hotspot's key) for the rest of the session.
 */
public final class ArticleListHolder {

    public static final List<Entry> entries = Collections.synchronizedList(new ArrayList<>());

    private ArticleListHolder() {
    }

    /** The articles with the given ids, with the given fields ("text": with their text). */
    public static Single<JsonElement> fetchArticles(Service service, Set<String> ids, String fields, Map<String, String> params) {
        RestRequest request = articlesRequest(service, ids, params);
        request.addQueryParam("fields", fields);
        return request.get();
    }

    /** The articles with the given ids as entries of the named list (e.g. a feed). */
    public static Single<JsonElement> loadArticles(Service service, Set<String> ids, String listKey, Map<String, String> params) {
        RestRequest request = articlesRequest(service, ids, params);
        request.addQueryParam("list", listKey);
        return request.get();
    }

    private static RestRequest articlesRequest(Service service, Set<String> ids, Map<String, String> params) {
        RestRequest request = new RestRequest(service, "v1/articles");
        request.addQueryParam("ids", TextUtils.join(",", ids));
        if (params != null) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                request.addQueryParam(param.getKey(), param.getValue());
            }
        }
        return request;
    }

    /** An article opened from a hotspot. */
    public static final class Entry {
        public final String key;
        public final Article article;

        public Entry(String key, Article article) {
            this.key = key;
            this.article = article;
        }
    }
}
