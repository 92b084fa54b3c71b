/*
 * Rx mapping function with two behaviours chosen by kind. Kind 0 turns a Page into a Single that
 * renders the page's thumbnail through PdfPageRenderTask, using the PageSliderController held in
 * source. Any other kind treats source as a JsonArray of feed articles and parses them into a map
 * by Id. It then attaches the matching articles to each ArticleItem in the incoming list and
 * returns that same list, modified in place.
 */
package app.pageslider;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import articles.Article;
import articles.Page;
import articles.RelatedArticleRef;

import com.evsanor.pressreader.android.pageslider.PageSliderController;

import app.catalog.items.ArticleItem;
import io.reactivex.functions.Function;
import logging.Logger;
import io.reactivex.internal.operators.single.SingleCreate;
import app.newspaper.xml.ArticleParser;
import app.pdf.PdfDocumentController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public final class MapperFunction
    implements Function
{

    public final Object source;
    public final int kind;

    @Override
    public final Object apply(final Object o) {
        switch (kind) {
            case 0:
                PageSliderController pageSliderController = (PageSliderController)source;
                final Page page = (Page)o;
                PdfDocumentController renderer = pageSliderController.visibility;
                // SingleCreate only wraps the subscribe callback, so no rendering happens until
                // the returned Single is subscribed.
                return new SingleCreate<>(new PdfPageRenderTask(pageSliderController, page, renderer));
            default:
                JsonArray jarray = (JsonArray)source;
                List list = (List)o;
                final JsonArray feedArticles = jarray;
                // With an empty array nothing is parsed, and the list is returned untouched,
                // including its items' options.
                if (feedArticles.size() > 0) {
                    HashMap imagesMap;

                    // Maps each element's "Id" string to its parsed Article; when an Id appears
                    // twice, the later parse replaces the earlier one.
                    imagesMap = new HashMap(feedArticles.size());
                    Iterator iterator = feedArticles.iterator();
                    while (iterator.hasNext()) {
                        JsonElement jelement = (JsonElement)iterator.next();
                        try{
                            // An element that is not an object, has no "Id" or fails to parse
                            // throws here; the exception is logged and the element skipped, so one
                            // bad entry does not abort the rest.
                            imagesMap.put(jelement.getAsJsonObject().get("Id").getAsString(), ArticleParser.parseArticle(jelement.getAsJsonObject()));
                        }catch (Exception cex) {
                            Logger.log(cex);
                        }
                    }
                    Iterator iterator1 = list.iterator();
                    while (iterator1.hasNext()) {
                        app.catalog.items.Article feedItem = (app.catalog.items.Article)iterator1.next();
                        if (feedItem instanceof ArticleItem) {
                            ArticleItem articleItem = (ArticleItem)feedItem;
                            // Only items with a non-null imageList receive matches. A reference
                            // whose id is absent from the map, or maps to null, is skipped.
                            if (articleItem.article.imageList != null) {
                                ArrayList<RelatedArticleRef> resources = articleItem.article.blockList;
                                for (RelatedArticleRef relatedArticleRef : resources) {
                                    if (imagesMap.containsKey(relatedArticleRef.id)) {
                                        Article post = (Article)imagesMap.get(relatedArticleRef.id);
                                        if (post != null) {
                                            // The map hands out the same Article object for every
                                            // reference to an id. When several references share an
                                            // id, the article keeps the section of the last one
                                            // applied, and it is added to each of their lists.
                                            post.setFeedSection(relatedArticleRef.section);
                                            articleItem.article.imageList.add(post);
                                        }
                                    }
                                }
                            }
                            // Every ArticleItem gets these options whenever the array was
                            // non-empty, even when its imageList was null; items that are not
                            // ArticleItem are left alone.
                            articleItem.options = new ArticleItem.ArticleItemOptions(false, false, false, false, true, true, true);
                        }
                    }
                }
                return list;
        }
    }

    public MapperFunction(Object obj, int i) {
        kind = i;
        source = obj;
    }
}
