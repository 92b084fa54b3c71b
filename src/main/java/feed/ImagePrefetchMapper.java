package feed;

import app.common.NetworkUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import java.util.List;
import java.util.Objects;
import io.reactivex.functions.Function;

/**
 * Rx mapper that runs top-image filling and preloading before passing a page on, but only while
 * the device is online.
 */
public final class ImagePrefetchMapper implements Function {
    public final TopNewsFeed feed;
    public final List items;

    public ImagePrefetchMapper(TopNewsFeed topNewsFeed, List list) {
        this.feed = topNewsFeed;
        this.items = list;
    }

    @Override
    public final Object apply(Object obj) {
        TopNewsFeed topNewsFeed = this.feed;
        List list = this.items;
        List list2 = (List) obj;
        Objects.requireNonNull(topNewsFeed);
        if (NetworkUtils.isConnected()) {
            // The callable is subscribed on the main thread.
            return Observable.fromCallable(new ImageCacheCallable(topNewsFeed, list, list2)).subscribeOn(AndroidSchedulers.mainThread());
        }
        // Offline, the emitted list passes straight through and images stay unset.
        return Observable.just(list2);
    }
}
