/*
 * Maps one social profile feed response to the next paging step. An empty FeedItems array sets the
 * feed's endReached flag and yields a list holding only an EndMarker. A non-empty one stores the
 * response's Token as the next page token and loads the items with parameters naming the social
 * profile. A response lacking a FeedItems array becomes an IOException error.
 */
package feed;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import app.catalog.items.EndMarker;
import io.reactivex.Single;
import java.io.IOException;
import java.util.ArrayList;
import io.reactivex.functions.Function;

public final class SocialFeedMapper implements Function {
    public final SocialProfileFeed profileFeed;

    @Override
    public final Object apply(Object obj) {
        SocialProfileFeed profileFeed = this.profileFeed;
        JsonObject root = ((JsonElement) obj).getAsJsonObject();
        if (root.has("FeedItems") && root.get("FeedItems").isJsonArray()) {
            JsonElement array = root.get("FeedItems");

            JsonArray feedItems = array.getAsJsonArray();

            if (feedItems.size() == 0) {
                profileFeed.endReached = true;
                ArrayList end = new ArrayList<>();
                end.add(new EndMarker());
                obj = Single.just(end);
                return obj;
            }

            profileFeed.pageToken = root.get("Token").getAsString();

            obj = profileFeed.loadItems(feedItems, new SocialProfileParams(profileFeed));
            return obj;
        } else {
            return Single.error(new IOException("Something went wrong"));
        }
    }

    public SocialFeedMapper(SocialProfileFeed profileFeed) {
        this.profileFeed = profileFeed;
    }
}
