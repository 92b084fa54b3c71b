/*
 * A parameter map with a single socialProfileId entry, taken from the feed's profile.
 */
package feed;

import java.util.HashMap;

public final class SocialProfileParams extends HashMap<String, String> {
    public SocialProfileParams(SocialProfileFeed feed) {
        put("socialProfileId", feed.profile.profileId);
    }
}
