/*
 * Holds one article image: its url, region key or guid, caption, byline, size and owning region.
 * buildUrl builds the download url lazily from whichever identifiers the image has, and caches it
 * in url. For a region key without an issue it uses the API base url; otherwise it uses the active
 * service's thumbnail url. Images are read either from XML, where ArticleBuilder registers element
 * listeners, or from JSON through ArticleBuilder.parse. equals and hashCode go through buildUrl,
 * so comparing images may run that lookup and fill the cache.
 */
package articles;

import app.account4.ImageUrlRepository;

import android.sax.Element;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.evsanor.pressreader.android.core.Service;

import config.ApiConfig;

import app.di4.AppContainer;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Objects;
import java.util.UUID;

import json.JsonUtils;

import app.library.TextElementHandler;

import logging.Logger;

import app.ads2.ActiveServiceHolder;

public class ArticleImage {
    /**
     * Either the cached result of buildUrl, or a url set directly from JSON or by the copy
     * constructor.
     */
    public String url;
    public UUID regionGuid;
    public TextBlock caption;
    public TextBlock byline;
    public long articleId;
    public String regionKey;
    public Article region;
    public PageRect rect;

    /**
     * Waits with blockingGet for the thumbnail base url of the active service. It gives null when
     * the service provider has no service or no active service is set.
     */
    public static String serviceUrl() {
        Service service = AppContainer.current().getServiceProvider().hasService()
                ? ActiveServiceHolder.getActiveService()
                : null;
        return service != null
                ? ImageUrlRepository.getThumbnailUrls(service).blockingGet()
                : null;
    }

    /**
     * An empty key gives null; if UTF-8 encoding fails the raw key is appended.
     */
    public static String withRegionKey(String serviceUrl, String regionKey) {
        if (TextUtils.isEmpty(regionKey)) {
            return null;
        }
        try {
            // Spaces and reserved characters are escaped, e.g. key "a b" gives
            // serviceUrl?regionKey=a+b.
            regionKey = URLEncoder.encode(regionKey, "UTF-8");
            return serviceUrl + "?regionKey=" + regionKey;
        } catch (UnsupportedEncodingException e) {
            Logger.log(e);
            return (serviceUrl + "?regionKey=" + regionKey);
        }
    }

    /**
     * The url is built once and cached. With no issue but a regionKey it uses the API base url;
     * otherwise the thumbnail service url with either regionKey or regionguid plus issue key.
     */
    public final String buildUrl() {
        // Only a non-null result is kept, so a call that finds no config or service leaves url
        // null and the next call tries again.
        if (url == null) {
            Issue issue = region != null ? region.issue : null;
            // If the issue is null and regionKey is null too, control falls to the else branch,
            // where the regionguid url is built only when an issue exists.
            if (issue == null && regionKey != null) {
                // With no config value present, url stays null.
                final ApiConfig apiConfig = ApiConfig.source().getValue();
                if (apiConfig != null) {
                    // Here the key is appended as it stands to the API base url; withRegionKey is
                    // used only on the service branch.
                    url = apiConfig.baseUrl + regionKey;
                }
            } else {
                final String serviceUrl = serviceUrl();
                if (!TextUtils.isEmpty(serviceUrl)) {
                    // A region key wins over the guid; with neither a key nor an issue, url stays
                    // null.
                    if (regionKey != null) {
                        url = withRegionKey(serviceUrl, regionKey);
                    } else if (issue != null) {
                        // %s prints a null guid as the text null, e.g.
                        // serviceUrl?regionguid=null&file=<issue key>.
                        url = String.format("%s?regionguid=%s&file=%s", serviceUrl, regionGuid, issue.getIssueKey());
                    }
                }
            }
        }
        return url;
    }

    /**
     * Assigns only the caption and byline references of the other image, so both images share
     * those TextBlock objects; returns this for chaining.
     */
    public final ArticleImage copyTexts(ArticleImage article) {
        this.caption = article.caption;
        this.byline = article.byline;
        return this;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ArticleImage article = (ArticleImage) o;

        if (articleId != article.articleId) return false;
        // equals and hashCode call buildUrl, so comparing can fill url as a side effect.
        if (!Objects.equals(buildUrl(), article.buildUrl())) return false;
        if (!Objects.equals(rect, article.rect)) return false;
        if (!Objects.equals(regionGuid, article.regionGuid)) return false;
        if (!Objects.equals(regionKey, article.regionKey)) return false;
        if (!Objects.equals(caption, article.caption)) return false;
        if (!Objects.equals(byline, article.byline)) return false;
        // Regions count as equal when their contentUrl values match, even if the region objects
        // differ.
        return Objects.equals(region != null ? region.contentUrl : null, article.region != null ? article.region.contentUrl : null);
    }

    @Override
    public final int hashCode() {
        // The long id is cut to its low 32 bits, then the other fields are mixed in with factor
        // 31, in the same order that equals checks them.
        int result = (int) articleId;
        result = 31 * result + (buildUrl() != null ? buildUrl().hashCode() : 0);
        result = 31 * result + (rect != null ? rect.hashCode() : 0);
        result = 31 * result + (regionGuid != null ? regionGuid.hashCode() : 0);
        result = 31 * result + (regionKey != null ? regionKey.hashCode() : 0);
        result = 31 * result + (caption != null ? caption.hashCode() : 0);
        result = 31 * result + (byline != null ? byline.hashCode() : 0);
        // Uses region.contentUrl without a null check, unlike equals.
        result = 31 * result + (region != null ? region.contentUrl.hashCode() : 0);
        return result;
    }

    /**
     * Assigns all eight fields, including the cached url, so the copy needs no rebuild; rect,
     * region, caption and byline are shared, not duplicated.
     */
    public ArticleImage(ArticleImage src) {
        this.articleId = src.articleId;
        this.rect = src.rect;
        this.url = src.url;
        this.region = src.region;
        this.regionGuid = src.regionGuid;
        this.regionKey = src.regionKey;
        this.caption = src.caption;
        this.byline = src.byline;
    }

    public ArticleImage() {
    }

    /**
     * Builds images either from XML, through listeners on an android.sax Element, or from JSON.
     */
    public static final class ArticleBuilder {
        public final TextBlock.TextBlockBuilder bylineBuilder;
        public final TextBlock.TextBlockBuilder captionBuilder;
        public ArticleImage article;
        public Article regionRef;
        public ArrayList articles = null;

        /**
         * Creates TextBlock builders for the caption and byline children, and registers listeners
         * for the element's start, its end and the text of its rect child, each given this
         * builder.
         */
        public ArticleBuilder(Element element) {
            captionBuilder = new TextBlock.TextBlockBuilder(element.getChild("caption"));
            bylineBuilder = new TextBlock.TextBlockBuilder(element.getChild("byline"));

            element.setStartElementListener(new AttributeStartListener(this, 0));
            element.getChild("rect").setEndTextElementListener(new TextElementHandler(this, 2));
            element.setEndElementListener(new ArticleEndListener(this));
        }

        /**
         * Fields missing from the JSON keep their defaults, so url may stay null and be built
         * later by buildUrl.
         */
        public static ArticleImage parse(JsonObject json) {
            JsonPrimitive idPrimitive = null;
            ArticleImage article = new ArticleImage();

            // "Id" is tried before "id"; a numeric value becomes articleId and a string becomes
            // regionKey.
            final String[] idKeys = {"Id", "id"};
            for (String key : idKeys) {
                JsonElement idElement = JsonUtils.getElement(json, key);
                // getAsJsonPrimitive throws when the id is an object, array or JSON null rather
                // than a primitive.
                JsonPrimitive jsonPrimitive = idElement != null
                        ? idElement.getAsJsonPrimitive()
                        : null;
                if (jsonPrimitive != null) {
                    idPrimitive = jsonPrimitive;
                    break;
                }
            }
            if (idPrimitive != null) {
                // For example, {"Id": 42} sets articleId 42, while {"id": "abc"} sets regionKey
                // abc and leaves articleId 0.
                if (idPrimitive.isNumber()) {
                    article.articleId = idPrimitive.getAsLong();
                } else {
                    if (idPrimitive.isString()) {
                        try {
                            final String s = idPrimitive.getAsString();
                            article.regionKey = s;
                        } catch (Exception e) {
                            Logger.log(e);
                        }
                    }
                }
            }

            JsonElement byline = json.get("Byline");
            if (byline != null && !byline.isJsonNull()) {
                article.byline = new TextBlock(byline);
            }

            // If Title/caption is empty but Text exists, the caption is built from Text.
            String title = JsonUtils.findString(json, null, "Title", "caption");
            if (title != null && !TextUtils.isEmpty(title)) {
                article.caption = new TextBlock(title);
            } else {
                JsonElement t = json.get("Text");
                if (t == null || t.isJsonNull()) {
                } else {
                    article.caption = new TextBlock(t);
                }
            }

            // A missing size gives -1 for that side.
            final int width = JsonUtils.findInt(json, -1, "Width", "width", "size.width");
            final int height = JsonUtils.findInt(json, -1, "Height", "height", "size.height");
            // For example, giving only "Width": 300 yields PageRect(0, 0, 300, -1).
            article.rect = new PageRect(0, 0, width, height);

            JsonElement ur = json.get("Url");
            if (ur != null && !ur.isJsonNull()) {
                // A Url given in the JSON is taken as it stands, so buildUrl returns it without
                // any service lookup.
                article.url = ur.getAsString();
            }
            return article;
        }
    }
}
