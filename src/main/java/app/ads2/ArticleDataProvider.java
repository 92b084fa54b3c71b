package app.ads2;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import app.campaign.CampaignInfo;
import app.catalog.items.Article;
import app.catalog.items.ArticleItem;
import app.catalog.items.ServiceTokenItem;
import app.newspaper.xml.ArticleParser;
import items.GiftItem;
import items.OnlineItem;
import items.SectionBreakItem;
import json.JsonUtils;

/**
 * Turns the entries of a feed or search answer into feed items and articles. A feed entry has an
 * id, a type (1 for an article) and its data; keys may be capitalised or lower-case.
 */
public final class ArticleDataProvider {

    /** The entry type of an article. */
    public static final int TYPE_ARTICLE = 1;

    /**
     * The feed item of an entry: an article item for an article; for other entries a gift card
     * when the data is a campaign, a section break when there is no data, else an item that needs
     * the network (its content is loaded online); a saved page set is a page-set item.
     */
    public Article parse(JsonObject entry, boolean isSearchResult) {
        int type = JsonUtils.findInt(entry, TYPE_ARTICLE, "Type", "type");
        JsonObject data = JsonUtils.findObject(entry, "Data", "data");
        String token = JsonUtils.findString(entry, null, "Id", "id", "Token", "token");
        if (type == TYPE_ARTICLE) {
            articles.Article article = parseArticle(entry, isSearchResult);
            return article != null ? new ArticleItem(article) : null;
        }
        if (data == null) {
            return new SectionBreakItem(token);
        }
        if (data.has("PageSetId") || data.has("pageSetId")) {
            return new ServiceTokenItem(token, data, null);
        }
        if (data.has("campaignId")) {
            JsonUtils.normalize(data);
            return new GiftItem(new CampaignInfo(data), token);
        }
        return new OnlineItem(token);
    }

    /**
     * The article of an entry: a feed entry (one with a type) holds it in its data, any other
     * object is the article itself. Null when a feed entry has no data yet.
     */
    public articles.Article parseArticle(JsonObject entry, boolean isSearchResult) {
        if (!isSearchResult && (entry.has("Type") || entry.has("type"))) {
            JsonObject data = JsonUtils.findObject(entry, "Data", "data");
            return data != null ? ArticleParser.parseArticle(data) : null;
        }
        return ArticleParser.parseArticle(entry);
    }
}
