package app.popup.webview;

import java.util.Map;

/**
 * Passes the page's report of a bookmarked article (its "artid") on to the listener.
 */
public final class BookmarkedTask implements Runnable {
    public final PopupWebDialog.JsBridge bridge;
    public final Map<String, String> params;

    public BookmarkedTask(PopupWebDialog.JsBridge bridge, Map<String, String> params) {
        this.bridge = bridge;
        this.params = params;
    }

    @Override
    public void run() {
        if (bridge.dialog.menuController != null) {
            bridge.dialog.menuController.onArticleBookmarked(params.get("artid"));
        }
    }
}
