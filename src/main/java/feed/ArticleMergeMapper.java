/*
 * Takes a server response holding an Articles array, parses each entry into an article keyed by
 * its Id, and attaches the parsed articles to the page items that refer to them. The feed is told
 * about the raw array before any parsing. The same items list is returned, changed in place. A
 * response whose Articles value is not an array leaves the items untouched.
 */
package feed;

import articles.RelatedArticleRef;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import app.catalog.items.Article;
import app.catalog.items.ArticleItem;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import logging.Logger;
import app.newspaper.xml.ArticleParser;
import io.reactivex.functions.Function;

public final class ArticleMergeMapper implements Function<Object, List<Article>> {
    public final BaseFeed feed;
    public final List items;

    @Override
    public final List<Article> apply(Object o) {
        BaseFeed feed = this.feed;
        List items = this.items;
        JsonElement articlesElement = ((JsonElement) o).getAsJsonObject().get("Articles");
        if (articlesElement.isJsonArray()) {
            JsonArray articleArray = articlesElement.getAsJsonArray();
            // The feed is notified even when the array is empty.
            feed.notifyPageLoaded(articleArray, 1, 1);
            if (articleArray.size() > 0) {
                HashMap parsed = new HashMap<>(articleArray.size());

                for (JsonElement element : articleArray) {
                    // An entry that fails to parse is logged and skipped, so one bad article does
                    // not drop the rest.
                    try {
                        parsed.put(element.getAsJsonObject().get("Id").getAsString(),
                                ArticleParser.parseArticle(element.getAsJsonObject()));
                    } catch (Exception e) {
                        Logger.error(e);
                    }
                }

                // attach the parsed related articles to the items that reference them
                for (Article item : (List<Article>) items) {
                    if (item instanceof ArticleItem) {
                        ArticleItem articleItem = (ArticleItem) item;
                        articles.Article article = articleItem.article;
                        if (article.imageList != null) {
                            // Each reference whose id was parsed gets its article tagged with the
                            // reference's section and appended to the item's imageList. Ids that
                            // are absent from the response are ignored.
                            for (RelatedArticleRef ref : article.blockList) {
                                if (parsed.containsKey(ref.id)) {
                                    articles.Article related = (articles.Article) parsed.get(ref.id);
                                    if (related != null) {
                                        related.setFeedSection(ref.section);
                                        articleItem.article.imageList.add(related);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        return items;
    }

    public ArticleMergeMapper(BaseFeed feed, List items) {
        this.feed = feed;
        this.items = items;
    }
}
