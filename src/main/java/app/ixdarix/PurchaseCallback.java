/*
 * Dismiss listener for an order started from LibraryController. On success, it opens the
 * publication at the stored date through openIssueOnDate. Then, regardless of the outcome, it
 * checks the request_user_info preference and requests user info through the billing client when
 * the controller's activity is an ActivityHost.
 */
package app.ixdarix;

import com.evsanor.pressreader.android.core.RouterFragment;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.Publication;

import app.common.OrderHelper;

import app.di4.AppContainer;

import java.util.Date;
import java.util.Objects;

import app.navigation.ActivityUtils;
import app.activity.ActivityHost;

public final class PurchaseCallback implements OrderHelper.DismissListener {
    public final LibraryController controller;
    public final Publication issue;
    public final Date date;
    public final Service service;

    @Override
    public final void onDismissed(boolean success) {
        LibraryController controller= this.controller;
        Publication issue = this.issue;
        Date date  = this.date;
        Service service = this.service;
        // Fails fast on a missing controller. On success, date and service must also be non-null,
        // since openIssueOnDate formats the date and reads the service name.
        Objects.requireNonNull(controller);
        if (success) {
            controller.openIssueOnDate(issue.title, issue.catalogId, date, service);
        }

        // setUserInfoRequested(false) is called before the request, while the flag is still set.
        if (AppContainer.current().getAppState().preferences.getBoolean("request_user_info", false)) {
            AppContainer.current().getAppState().setUserInfoRequested(false);
            if (controller.activity instanceof ActivityHost) {
                RouterFragment findRouterFragment = ActivityUtils.getRouterFragment(controller.activity);
                AppContainer.current().getBillingClient().requestUserInfo(findRouterFragment);
            }
        }
    }

    public PurchaseCallback(LibraryController controller, Publication issue,Date date, Service service) {
        this.controller = controller;
        this.issue = issue;
        this.date = date;
        this.service = service;
    }
}
