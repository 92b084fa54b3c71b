/*
 * Dismiss listener run when an order for a publication ends. It logs the order, then opens the
 * issue through NewspaperOpenHelper.openWhenDownloaded if the order succeeded and the open options
 * ask for it. After that, whether or not the order succeeded, it requests user info through the
 * billing client if the request_user_info preference is set.
 */
package app.ixdarix;

import app.click.BaseReaderActivity;

import com.evsanor.pressreader.android.core.RouterFragment;
import com.evsanor.pressreader.android.core.catalog.Publication;
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo;

import app.common.OrderHelper;

import app.di4.AppContainer;

import logging.Logger;

import app.navigation.ActivityUtils;
import app.activity.ActivityHost;

public final class OrderCompletedListener implements OrderHelper.DismissListener {
    public final Publication catalogIssue;
    public final Runnable callback;
    public final BaseReaderActivity host;
    public final NewspaperInfo newspaperInfo;
    public final NewspaperOpenPresenter.OpenOptions options;

    @Override
    public final void onDismissed(boolean success) {
        Publication catalogIssue = this.catalogIssue;
        NewspaperOpenPresenter.OpenOptions options = this.options;
        BaseReaderActivity activity= this.host;
        NewspaperInfo newspaperInfo = this.newspaperInfo;
        Runnable callback = this.callback;
        Logger.TaggedLogger logger = Logger.logger;
        // The tag is set before each log line because Logger.logger is one shared instance.
        logger.setTag("OpenNewspaperHelper");
        logger.log("Order completed for " + catalogIssue.catalogId);
        logger.setTag("OpenNewspaperHelper");
        logger.log("Options: %s", options.toString());
        // All three must hold. For example, options built by LibraryController.openNewspaper with
        // openAfterLoad true and i 1 have forceRefresh and openAfterLoad both true. With i 2,
        // forceRefresh stays false and nothing opens here.
        if (success && options.forceRefresh && options.openAfterLoad) {
            logger.setTag("OpenNewspaperHelper");
            logger.log("Opening My Library Item");
            NewspaperOpenHelper.openWhenDownloaded(activity, newspaperInfo, callback);
        }
        // setUserInfoRequested(false) runs before the request. A host that is not an ActivityHost
        // gets only that reset, with no request.
        if (AppContainer.current().getAppState().preferences.getBoolean("request_user_info", false)) {
            AppContainer.current().getAppState().setUserInfoRequested(false);
            if (activity instanceof ActivityHost) {
                RouterFragment findRouterFragment = ActivityUtils.getRouterFragment(activity);
                AppContainer.current().getBillingClient().requestUserInfo(findRouterFragment);
            }
        }
    }

    public OrderCompletedListener(Publication publication, NewspaperOpenPresenter.OpenOptions options,
                                  BaseReaderActivity activity, NewspaperInfo newspaperInfo,
                                  Runnable runnable) {
        this.catalogIssue = publication;
        this.options = options;
        this.host = activity;
        this.newspaperInfo = newspaperInfo;
        this.callback = runnable;
    }
}
