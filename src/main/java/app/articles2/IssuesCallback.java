package app.articles2;

import com.evsanor.pressreader.android.core.GetIssuesResponse;
import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;

import app.common.OrderHelper;

/**
 * On success the returned issue is shown; on error the same response is opened through the dialog
 * router.
 */
public final class IssuesCallback implements OrderHelper.OrderCallback {
    public final ArticleDetailsView view;

    public IssuesCallback(ArticleDetailsView view) {
        this.view = view;
    }

    @Override
    public void onSuccess(GetIssuesResponse res) {
        ArticleDetailsView.getPageControllerOf(view).showIssue(view.getContext(), res);
    }

    @Override
    public void onError(GetIssuesResponse res) {
        // The false flag is passed to the router as given.
        ArticleDetailsView.getPageControllerOf(view).openWithRouter(ArticleDetailsView.getDialogRouterOf(view), res, false);
    }
}
