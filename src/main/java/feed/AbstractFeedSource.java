package feed;

import com.evsanor.pressreader.android.core.Service;

import io.reactivex.Observable;
import items.FeedItem;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Feed source that also has to supply similar stories.
 */
public abstract class AbstractFeedSource extends BaseFeed {
    @NotNull
    public abstract Observable<List<FeedItem>> loadSimilarStories();

    public AbstractFeedSource(Service service) {
        super(service);
    }
}
