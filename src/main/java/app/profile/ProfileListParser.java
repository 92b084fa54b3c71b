/*
 * Appends one UserProfile per element of a JSON array to a list supplied by the caller, keeping
 * the array's order. parseInto leaves the loaded flag untouched.
 */
package app.profile;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.List;

public final class ProfileListParser {
    public boolean loaded;

    public static void parseInto(JsonArray contains, List<UserProfile> list) {
        for (JsonElement item : contains) {
            list.add(new UserProfile(item));
        }
    }
}
