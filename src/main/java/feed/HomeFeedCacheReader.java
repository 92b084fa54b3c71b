/*
 * Rebuilds a cached home-feed response from app-private files, in the same items/relatedStories
 * shape the feed parses from the network.
 */
package feed;

import android.content.Context;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import app.di4.AppContainer;
import streams.StreamUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.concurrent.Callable;

public final class HomeFeedCacheReader implements Callable {
    public static final HomeFeedCacheReader INSTANCE = new HomeFeedCacheReader();

    public HomeFeedCacheReader() {
    }

    @Override
    public final Object call() throws FileNotFoundException {
        Context appContext = AppContainer.current().appContext;
        // The main cache file must exist, or FileNotFoundException reaches the caller.
        StringBuilder builder = StreamUtils.readToBuilder(appContext.openFileInput("homefeed_cache"));
        File fileStreamPath = appContext.getFileStreamPath("related_stories_cache");
        // The related-stories file is optional; when it is absent, an empty array stands in so
        // consumers always find the field.
        StringBuilder sb = (fileStreamPath == null || !fileStreamPath.exists()) ? null : StreamUtils.readToBuilder(appContext.openFileInput("related_stories_cache"));
        JsonElement parse = new JsonParser().parse(builder.toString());
        JsonObject jsonObject = new JsonObject();
        // Throws if the cached text is not a JSON array.
        jsonObject.add("items", parse.getAsJsonArray());
        if (sb != null) {
            jsonObject.add("relatedStories", new JsonParser().parse(sb.toString()).getAsJsonArray());
        } else {
            jsonObject.add("relatedStories", new JsonArray());
        }
        return jsonObject;
    }
}
