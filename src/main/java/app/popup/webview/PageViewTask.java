package app.popup.webview;

/**
 * Opens the article of the context menu on its page of the issue.
 */
public final class PageViewTask implements Runnable {
    public final PopupWebDialog.JsBridge bridge;

    public PageViewTask(PopupWebDialog.JsBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public void run() {
        PopupWebDialog dialog = bridge.dialog;
        if (dialog.pendingItem != null && dialog.menuController != null) {
            dialog.menuController.openArticle(dialog.pendingItem.getArticleId(), dialog.pendingItem.pageNumber);
        }
    }
}
