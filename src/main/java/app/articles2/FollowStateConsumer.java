/*
 * LiveData observer that copies follow state from ProfileFollowers events into the details view.
 */
package app.articles2;

import app.events.ProfileFollowers;
import app.profile.UserProfile;
import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;
import androidx.lifecycle.Observer;

public final class FollowStateConsumer implements Observer {
    public final ArticleDetailsView view;

    public FollowStateConsumer(ArticleDetailsView view) {
        this.view = view;
    }

    @Override
    public void onChanged(Object event) {
        ProfileFollowers pf = (ProfileFollowers) event;
        UserProfile profile = view.followStatus;
        // Events are ignored when they arrive before followStatus is set or belong to another
        // profile. A matching event copies its followers' loaded flag into followedByCurrent and
        // redraws the follow button.
        if (profile != null && pf.getProfileId().equals(profile.profileId)) {
            view.followStatus.followedByCurrent = pf.getFollowers().loaded;
            view.updateFollowButton();
        }
    }
}
