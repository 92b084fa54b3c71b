package app.catalog2;

import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;

import app.common.OrderHelper;

/**
 * The article view an order was started from; when the ordered issue comes from another service,
 * the view is moved to that service.
 */
public final class ArticleHolder implements OrderHelper.OrderMarker {
    public final ArticleDetailsView view;

    public ArticleHolder(ArticleDetailsView view) {
        this.view = view;
    }
}
