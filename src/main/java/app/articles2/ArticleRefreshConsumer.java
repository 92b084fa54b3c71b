/*
 * LiveData observer that reapplies font settings on the ArticleDetailsView on every change and
 * ignores the emitted value.
 */
package app.articles2;

import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;
import androidx.lifecycle.Observer;

public final class ArticleRefreshConsumer implements Observer {
    public final ArticleDetailsView view;

    public ArticleRefreshConsumer(ArticleDetailsView view) {
        this.view = view;
    }

    @Override
    public void onChanged(Object obj) {
        view.applyFontSettings();
    }
}
