/*
 * Runs after the parent has loaded linked items. Offline, it emits the result as is. Online, it
 * runs an ArticleImageLoadTask, subscribed on the Android main thread, that fills missing top
 * images of the original items, and then emits the same result list.
 */
package feed;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import java.util.List;
import app.common.NetworkUtils;
import io.reactivex.functions.Function;

public final class SocialDecorateMapper implements Function {
    public final List items;
    public final SocialProfileFeed profileFeed;
    public SocialDecorateMapper(SocialProfileFeed profileFeed, List list) {
        this.profileFeed = profileFeed;
        this.items = list;
    }

    @Override
    public final Object apply(Object obj) {
        SocialProfileFeed profileFeed = this.profileFeed;
        List list = this.items;
        List result = (List) obj;

        if (!NetworkUtils.isConnected()) {
            return Observable.just(result);
        }

        return Observable.fromCallable(new ArticleImageLoadTask(profileFeed, list, result))
                .subscribeOn(AndroidSchedulers.mainThread());
    }
}
