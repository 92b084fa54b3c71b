package app.popup.webview;

import app.di4.AppContainer;

/**
 * Opens the issue of a publication (display id) on a date (yyyy-MM-dd, or null for the latest)
 * that is not in the library yet.
 */
public final class OpenIssueTask implements Runnable {
    public final PopupWebDialog.JsBridge bridge;
    public final String displayId;
    public final String date;

    public OpenIssueTask(PopupWebDialog.JsBridge bridge, String displayId, String date) {
        this.bridge = bridge;
        this.displayId = displayId;
        this.date = date;
    }

    @Override
    public void run() {
        PopupWebDialog dialog = bridge.dialog;
        AppContainer.current().getBillingClient().openIssueByDate(bridge.getRouterFragment(), null, displayId, date,
                dialog.service != null ? dialog.service.name : null);
    }
}
