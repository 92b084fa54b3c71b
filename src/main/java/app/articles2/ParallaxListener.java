/*
 * Bundles the details view, its ParallaxScrollView and a ToolbarColorizer as a
 * ParallaxScrollView.ScrollListener; the class body defines no callback methods of its own.
 */
package app.articles2;

import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;
import com.evsanor.pressreader.android.view.ParallaxScrollView;
import app.ui.overlay.ToolbarColorizer;

public final class ParallaxListener implements ParallaxScrollView.ScrollListener {
    public final ArticleDetailsView details;
    public final ParallaxScrollView scrollView;
    public final ToolbarColorizer toolbarColorizer;

    public ParallaxListener(ArticleDetailsView details, ParallaxScrollView scrollView, ToolbarColorizer toolbarColorizer) {
        this.details = details;
        this.scrollView = scrollView;
        this.toolbarColorizer = toolbarColorizer;
    }
}
