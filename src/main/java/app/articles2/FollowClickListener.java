/*
 * Click listener with two modes chosen by type. Type 0 toggles whether the current user follows a
 * user shown in an ArticleDetailsView. Any other type forwards the click to
 * ArticleToolsBlock.handleItemClick with the stored ToolItem. target and data hold different kinds
 * of objects in each mode and are cast on every click.
 */
package app.articles2;

import android.view.View;
import android.widget.FrameLayout;

import app.account4.SocialProfileApi;
import app.pageslider.ErrorLogger;
import app.pageslider.EventConsumer;
import app.profile.UserProfile;
import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;
import com.evsanor.pressreader.android.reading.nativeflow.views.ArticleToolsBlock;
import io.reactivex.Single;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.observers.ConsumerSingleObserver;

public final class FollowClickListener implements View.OnClickListener {
    public final Object data;
    public final FrameLayout target;
    public final int type;

    public FollowClickListener(FrameLayout component, Object tag, int type) {
        this.type = type;
        this.target = component;
        this.data = tag;
    }

    @Override
    public final void onClick(View view) {
        switch (type) {
            case 0:
                ArticleDetailsView details = (ArticleDetailsView) target;
                String userId = (String) data;
                UserProfile profile = details.followStatus;
                // With no follow status loaded there is nothing to toggle, so the click is
                // ignored.
                if (profile == null) {
                    return;
                }
                // The current flag picks the request: a followed user gets "unfollow", anyone else
                // gets "follow". The two subscriptions use different success and error consumers.
                if (profile.followedByCurrent) {
                    Single request = SocialProfileApi.getSocialProfile(details.service, userId, "unfollow");
                    request.subscribe(new ConsumerSingleObserver<>(EventConsumer.ARTICLE, ErrorLogger.ARTICLE_ERROR));
                } else {
                    Single request = SocialProfileApi.getSocialProfile(details.service, userId, "follow");
                    request.subscribe(new ConsumerSingleObserver<>(Functions.emptyConsumer(), ErrorLogConsumer.LOG_ONLY));
                }
                // The flag flips at once, without waiting for the request, and the button is
                // redrawn. For example, true becomes false as soon as the unfollow request is
                // subscribed.
                details.followStatus.followedByCurrent ^= true;
                details.updateFollowButton();
                break;
            default:
                ArticleToolsBlock.handleItemClick((ArticleToolsBlock) target, (ArticleToolsBlock.ToolItem) data);
                break;
        }
    }
}
