/*
 * Runs after the parent has loaded linked items. Offline, it passes the result straight on.
 * Online, it runs an image-loading callable for the category on the Android main thread, giving it
 * both the original items and the result.
 */
package feed;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import java.util.List;
import app.common.NetworkUtils;
import io.reactivex.functions.Function;

public final class CategoryFeedMapper implements Function {
    public final List items;
    public final CategoryFeed category;

    @Override
    public final Object apply(Object o) {
        CategoryFeed category = this.category;
        List items = this.items;
        List list = (List) o;
        return !NetworkUtils.isConnected() ? Observable.just(list)
                : Observable.fromCallable(new ImageLoadCallable(category, items, list)).subscribeOn(AndroidSchedulers.mainThread());
    }

    public CategoryFeedMapper(CategoryFeed category, List list) {
        this.category = category;
        this.items = list;
    }
}
