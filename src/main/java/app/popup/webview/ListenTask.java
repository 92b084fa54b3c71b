package app.popup.webview;

/**
 * Hands the article of the context menu to the listener to be read aloud.
 */
public final class ListenTask implements Runnable {
    public final PopupWebDialog.JsBridge bridge;

    public ListenTask(PopupWebDialog.JsBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public void run() {
        if (bridge.dialog.menuController == null) {
            return;
        }
        bridge.dialog.menuController.onListen(bridge.dialog.pendingItem);
    }
}
