/*
 * Runs for the page's JavaScript bridge: it takes the dialog's pendingItem, activity and service,
 * and keeps the share's returned disposable in the dialog's disposables.
 */
package app.popup.webview;

import app.handlers.ShareHelper;

/**
 * Shares the article the context menu was opened for.
 */
public final class ShareTask implements Runnable {
    public final PopupWebDialog.JsBridge bridge;

    public ShareTask(PopupWebDialog.JsBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public void run() {
        PopupWebDialog dialog = bridge.dialog;
        // With no pending item, nothing is shared.
        if (dialog.pendingItem != null) {
            dialog.disposables.add(ShareHelper.shareArticle(dialog.activity, dialog.service, dialog.pendingItem));
        }
    }
}
