package app.articles2;

import com.evsanor.pressreader.android.core.GetIssuesResponse;
import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;

import app.common.OrderHelper;
import app.navigation.ActivityUtils;

/**
 * On success the returned issue is shown; on error the failure is reported over the dialog
 * router.
 */
public final class IssuesCallback implements OrderHelper.OrderCallback {
    public final ArticleDetailsView view;

    public IssuesCallback(ArticleDetailsView view) {
        this.view = view;
    }

    @Override
    public void onSuccess(GetIssuesResponse res) {
        ArticleDetailsView.getPageControllerOf(view).openIssues(ActivityUtils.getActivity(view.getContext()), res);
    }

    @Override
    public void onError(GetIssuesResponse res) {
        // The false flag keeps the error message short.
        ArticleDetailsView.getPageControllerOf(view).showIssuesError(ArticleDetailsView.getDialogRouterOf(view), res, false);
    }
}
