package feed;

import com.evsanor.pressreader.android.core.Service;

import io.reactivex.Observable;
import app.catalog.items.Article;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Feed source that can also load the page before the first one it loaded.
 */
public abstract class AbstractFeedSource extends BaseFeed {
    @NotNull
    public abstract Observable<List<Article>> loadPrevious();

    public AbstractFeedSource(Service service) {
        super(service);
    }
}
