/*
 * At the end of a SAX element, hands the handler's parsed pages to the parse context and then
 * syncs per-page media with a cache file. In loading mode it reads the file's entries back as
 * PageMedia and attaches each to its page. Otherwise it writes the handler's pending media out in
 * the same shape.
 */
package articles;

import android.sax.EndElementListener;

import app.di4.AppContainer;
import app.pages.ArticleHandler;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

import org.json.JSONArray;

import streams.StreamUtils;
import logging.Logger;

public final class PageCacheSync implements EndElementListener {
    public final ParseContext parseContext;
    public final ArticleHandler data;
    // true: read the cached media from the file, false: write the pending media to it
    public final boolean loading;
    public final File file;

    @Override
    public final void end() {
        final ParseContext parseContext = this.parseContext;
        final ArticleHandler data = this.data;
        final boolean loading = this.loading;
        final File file = this.file;
        // The context takes over the page list and the handler drops it; loading below reads
        // parseContext.pages, so this must run first.
        parseContext.pages = data.items;
        data.items = null;
        if (loading) {
            try {
                final JsonParser parser = new JsonParser();
                // The file is an array of strings, each holding a JSON object, so every entry is
                // parsed twice, matching the jsonArray.put of object strings when writing.
                for (final JsonElement jsonElement : parser.parse(StreamUtils.read(new FileInputStream(file)).toString()).getAsJsonArray()) {
                    final PageMedia pageMedia = new PageMedia(parser.parse(jsonElement.getAsString()).getAsJsonObject());
                    // pageNumber is 1-based, so media for page 1 goes to index 0; a number outside
                    // the list throws, and the catch logs it and abandons the rest of the file.
                    final Page page = parseContext.pages.get(pageMedia.pageNumber - 1);
                    if (page.media == null) {
                        page.media = new ArrayList<PageMedia>();
                    }
                    // Media that needs a wrap is stored in the session manager's wrapped form
                    // instead of the raw PageMedia.
                    if (pageMedia.needsWrap()) {
                        page.media.add(AppContainer.current().sessionManager.wrap(pageMedia));
                    }
                    else {
                        page.media.add(pageMedia);
                    }
                }
            }
            catch (Exception ex) {
                Logger.log(ex);
            }
        }
        else if (data.pending != null && data.pending.size() > 0) {
            final JSONArray jsonArray = new JSONArray();
            for (final PageMedia mediaKind2 : data.pending) {
                final JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("page_number", mediaKind2.pageNumber);
                // Stored as space-separated left top width height, the form PageRect(String)
                // splits apart again, e.g. "10 20 300 150".
                jsonObject.addProperty("layout_rect", mediaKind2.rect.left + " " + mediaKind2.rect.top + " " + mediaKind2.rect.width + " " + mediaKind2.rect.height);
                mediaKind2.addOptionalProperty(jsonObject, "xml_prefix", mediaKind2.xmlPrefix);
                mediaKind2.addOptionalProperty(jsonObject, "thumbnail", mediaKind2.thumbnail);
                mediaKind2.addOptionalProperty(jsonObject, "video_url", mediaKind2.videoUrl);
                mediaKind2.addOptionalProperty(jsonObject, "web_view_url", mediaKind2.webViewUrl);
                // The media type is saved by ordinal, so reordering EventType constants changes
                // what cached files mean.
                jsonObject.addProperty("media_type", mediaKind2.eventType.ordinal());
                if (mediaKind2.galleryLinks != null) {
                    final JsonArray jsonArray2 = new JsonArray();
                    for (final String link : mediaKind2.galleryLinks) {
                        jsonArray2.add(link);
                    }
                    jsonObject.add("gallery_links", jsonArray2);
                }
                jsonArray.put(jsonObject.toString());
            }
            StreamUtils.write(jsonArray.toString(), file);
        }
    }
    
    public PageCacheSync(final ParseContext parseContext, final ArticleHandler data, final boolean loading, final File file) {
        this.parseContext = parseContext;
        this.data = data;
        this.loading = loading;
        this.file = file;
    }
}
