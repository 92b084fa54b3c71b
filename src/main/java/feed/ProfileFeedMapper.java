/*
 * Turns one profile articles response into the next paging step. An empty Articles array marks the
 * feed's end and yields a list holding only an EndMarker. A non-empty array stores the response's
 * Token for the next request and hands the articles to the feed's fetchPage. A response without an
 * Articles array becomes an IOException error.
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

public final class ProfileFeedMapper implements Function {
    public final ProfileFeed profileFeed;

    @Override
    public final Object apply(Object o) {
        ProfileFeed profileFeed = this.profileFeed;
        JsonObject root = ((JsonElement) o).getAsJsonObject();

        if (root.has("Articles") && root.get("Articles").isJsonArray()) {
            JsonArray articles = root.get("Articles").getAsJsonArray();
            if (articles.size() == 0) {
                profileFeed.endReached = true;
                ArrayList temp = new ArrayList<>();
                temp.add(new EndMarker());
                return Single.just(temp);
            }

            profileFeed.pageToken = root.get("Token").getAsString();

            return profileFeed.fetchPage(articles);
        }
        return Single.error(new IOException("Something went wrong"));
    }

    public ProfileFeedMapper(ProfileFeed f) {
        this.profileFeed = f;
    }
}
