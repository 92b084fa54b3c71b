package app.popup.webview;

import android.text.TextUtils;

import java.util.Map;

/**
 * Passes the page's new comment count ("count") of an article ("artid") on to the listener; a
 * missing count reads as 0.
 */
public final class CommentsCountTask implements Runnable {
    public final PopupWebDialog.JsBridge bridge;
    public final Map<String, String> params;

    public CommentsCountTask(PopupWebDialog.JsBridge bridge, Map<String, String> params) {
        this.bridge = bridge;
        this.params = params;
    }

    @Override
    public void run() {
        if (bridge.dialog.menuController == null) {
            return;
        }
        String count = params.get("count");
        bridge.dialog.menuController.onCommentsCountChanged(params.get("artid"), TextUtils.isEmpty(count) ? 0 : Integer.parseInt(count));
    }
}
