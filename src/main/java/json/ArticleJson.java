package json;

import org.json.JSONException;
import org.json.JSONObject;

import articles.Article;
import timber.log.Timber;

/**
 * The article as the popup page's script takes it: its id, the key of its issue and its page.
 */
public final class ArticleJson {

    private ArticleJson() {
    }

    public static String toJson(Article article) {
        JSONObject json = new JSONObject();
        try {
            json.putOpt("id", article.getArticleId());
            if (article.issue != null) {
                json.putOpt("issue", article.issue.issueKey);
            }
            json.put("page", article.pageNumber);
        } catch (JSONException e) {
            Timber.e(e);
        }
        return json.toString();
    }
}
