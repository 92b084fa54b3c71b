/*
 * LiveData observer that stores each Resource in the view's contentState, rebuilds content views
 * only on success, and refreshes button visibility on every change.
 */
package app.articles2;

import app.common.Resource;
import app.common.ResourceUtils;
import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;
import androidx.lifecycle.Observer;

public final class ArticleUpdateConsumer implements Observer {
    public final ArticleDetailsView view;

    public ArticleUpdateConsumer(ArticleDetailsView view) {
        this.view = view;
    }

    @Override
    public void onChanged(Object value) {
        Resource r = (Resource) value;
        // Stored on every change, including loading and failed resources.
        view.contentState = r;
        if (ResourceUtils.isSuccess(r)) {
            view.buildContentViews();
        }
        view.updateButtonVisibility();
    }
}
