/*
 * Runnable that moves focus to the render view while the page slider is visible, then highlights
 * the given article when the render view is already in highlight mode or a refresh is forced.
 */
package app.click;

import articles.Article;
import com.evsanor.pressreader.android.NewspaperView;
import android.view.View;

public final class HighlightRefreshTask implements Runnable {
    public final NewspaperView view;
    public final boolean forceRefresh;
    public final Article highlightArticle;

    public HighlightRefreshTask(NewspaperView view, boolean forceRefresh, Article highlightArticle) {
        this.view = view;
        this.forceRefresh = forceRefresh;
        this.highlightArticle = highlightArticle;
    }

    @Override
    public final void run() {
        NewspaperView view = this.view;
        boolean forceRefresh = this.forceRefresh;
        Article highlightArticle = this.highlightArticle;
        // Without a render view the task does nothing.
        if (view.renderView != null) {
            if (view.pageSlider.getVisibility() == View.VISIBLE) {
                view.focusRenderView();
            }
            // With forceRefresh false and highlight mode off, the highlight is left unchanged.
            if (view.renderView.isHighlightMode() || forceRefresh) {
                view.renderView.highlightArticle(highlightArticle);
            }
        }
    }
}
