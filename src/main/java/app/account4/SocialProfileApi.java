package app.account4;

import android.net.Uri;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.RestRequest;
import com.google.gson.JsonElement;

import app.ads2.ActiveServiceHolder;
import app.click.CommentErrorConsumer;
import io.reactivex.Single;

/**
 * The social side of the user's account: their public profile, and following other users.
 */
public final class SocialProfileApi {

    private SocialProfileApi() {
    }

    /** The social profile of the user signed in to the active service. */
    public static Single<JsonElement> getCurrentSocialProfile() {
        return new RestRequest(ActiveServiceHolder.getActiveService(), "users/current/profile").get();
    }

    /**
     * Runs a social action on another user's profile ("follow" or "unfollow") and gives the
     * server's answer: whether the user now follows the profile, posted as the profile's ProfileFollowers.
     */
    public static Single getSocialProfile(Service service, String userId, String action) {
        return new RestRequest(service, "users/" + Uri.encode(userId) + "/" + action).post()
                .map(FollowersMapper.listMapper).doOnSuccess(new CommentErrorConsumer(userId, 2));
    }
}
