package feed;

import java.util.List;
import app.common.NetworkUtils;

/**
 * Runs page lookup and image prefetch only when the network check passes; otherwise it passes the
 * list through.
 */
public final class SocialDecorateMapper implements nr.i_2 {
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

        if (!NetworkUtils.hasConnectivityChanged()) {
            return kr.o_2.m(result);
        }

        return kr.o_2.k(new ArticleImageLoadTask(profileFeed, list, result))
                .s(lr.a_2.a());
    }
}
