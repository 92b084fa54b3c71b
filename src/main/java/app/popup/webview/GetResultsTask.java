package app.popup.webview;

import app.ads.AdvSearchParams;

/**
 * Hands the results the page returned for a method to the listener; the results of
 * "startSearch" are the search to run.
 */
public final class GetResultsTask implements Runnable {
    public final PopupWebDialog.JsBridge bridge;
    public final String methodName;
    public final String data;

    public GetResultsTask(PopupWebDialog.JsBridge bridge, String methodName, String data) {
        this.bridge = bridge;
        this.methodName = methodName;
        this.data = data;
    }

    @Override
    public void run() {
        if (bridge.dialog.menuController == null) {
            return;
        }
        if ("startSearch".equals(methodName)) {
            bridge.dialog.menuController.onSearch(new AdvSearchParams(data));
        } else {
            bridge.dialog.menuController.onResults(methodName, data);
        }
    }
}
