/*
 * Wraps a viewer so its current library item's article statistics can be refreshed through
 * Callable, returning whatever updateArticleStats produces.
 */
package app.click;

import com.evsanor.pressreader.android.NewspaperView;

import java.util.concurrent.Callable;

public final class ArticleStatsUpdateTask implements Callable {
    public final NewspaperView newspaperView;

    public ArticleStatsUpdateTask(NewspaperView newspaperView) {
        this.newspaperView = newspaperView;

    }

    @Override
    public final Object call() {
        return this.newspaperView.currentItem.updateArticleStats();
    }
}
