package app.popup.webview;

/**
 * Opens the article of the context menu in the text view.
 */
public final class TextViewTask implements Runnable {
    public final PopupWebDialog.JsBridge bridge;

    public TextViewTask(PopupWebDialog.JsBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public void run() {
        PopupWebDialog dialog = bridge.dialog;
        if (dialog.pendingItem != null && dialog.menuController != null) {
            dialog.menuController.onArticleSelected(dialog.pendingItem.getArticleId(), null);
        }
    }
}
