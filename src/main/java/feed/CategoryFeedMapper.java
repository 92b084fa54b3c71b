package feed;

import java.util.List;
import app.common.NetworkUtils;

/**
 * Adds page images after linked items load, but only when the network check passes.
 */
public final class CategoryFeedMapper implements nr.i_2 {
    public final List items;
    public final CategoryFeed category;

    @Override
    public final Object apply(Object o) {
        CategoryFeed category = this.category;
        List items = this.items;
        List list = (List) o;
        // Offline, the list passes through unchanged and no image work is scheduled.
        return !NetworkUtils.hasConnectivityChanged() ? kr.o_2.m(list)
                : kr.o_2.k(new CategoryImageLoadTask(category, items, list)).s(lr.a_2.a());
    }

    public CategoryFeedMapper(CategoryFeed category, List list) {
        this.category = category;
        this.items = list;
    }
}
