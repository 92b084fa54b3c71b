/*
 * One RxJava consumer whose kind, fixed at construction, picks both the target type and the
 * emitted value type, so a mismatched pair throws ClassCastException. Kind 0 logs a throwable
 * under the view's log tag. Kind 1 clears the loading flag of the gifted campaign fragment and
 * shows a connection toast. Kind 2 posts a followers event on the event bus. Any other kind opens
 * a link from a comment and logs an event.
 */
package app.click;

import android.widget.Toast;

import analytics.EventTracker;
import app.di4.AppContainer;
import app.events.ProfileFollowers;
import app.altavex.GiftedIssueCampaignFragment;
import app.profile.ProfileListParser;
import app.bus.EventBus;
import com.evsanor.camdennews.android.R;
import com.evsanor.pressreader.android.NewspaperView;
import com.evsanor.pressreader.android.reading.nativeflow.comments.BaseCommentsThreadView;
import links.LinkRouter;
import logging.Logger;
import io.reactivex.functions.Consumer;
import app.navigation.ActivityUtils;
public final class CommentErrorConsumer implements Consumer {

    public final Object target;

    /**
     * Values 0, 1 and 2 have their own branches; any other value goes to the default branch.
     */
    public final int kind;

    public CommentErrorConsumer(Object obj, int kind) {
        this.kind = kind;
        this.target = obj;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.kind) {

            case 0: {
                NewspaperView newspaperView = (NewspaperView) this.target;
                Throwable th = (Throwable) obj;

                String str = newspaperView.logTag;
                Logger.TaggedLogger logger = Logger.logger;
                // The tag is set on the shared logger before the error is written, so the entry
                // carries the view's tag, and the tag stays set for later calls.
                logger.setTag(str);
                logger.error(th);
                return;
            }

            case 1: {
                GiftedIssueCampaignFragment giftedIssueCampaignFragment = (GiftedIssueCampaignFragment) this.target;
                Throwable th = (Throwable) obj;

                // The fragment is no longer marked as loading after the failure.
                giftedIssueCampaignFragment.loadingStarted = false;
                // 0 is Toast.LENGTH_SHORT.
                Toast.makeText(giftedIssueCampaignFragment.getActivity(), R.string.error_connection, 0).show();
                return;
            }

            case 2: {
                // Here target is a user id string, paired with the parsed profile list from the
                // stream.
                String targetUserId = (String) this.target;
                ProfileListParser profileListParser = (ProfileListParser) obj;

                EventBus.instance.post(new ProfileFollowers(targetUserId, profileListParser));
                return;
            }

            default: {
                BaseCommentsThreadView baseCommentsThreadView = (BaseCommentsThreadView) this.target;
                String linkUrl = (String) obj;

                // The activity is taken from the view's context; the link is opened before the
                // event is logged with the Comment content type and the article id.
                LinkRouter.open(ActivityUtils.getActivity(baseCommentsThreadView.getContext()), linkUrl);
                AppContainer.current().crashReporter.logEvent(EventTracker.ContentType.Comment, baseCommentsThreadView.article.getArticleId());
                return;
            }
        }
    }
}
