package app.popup.webview;

import app.di4.AppContainer;

/**
 * Opens the catalog in the router the popup was shown over.
 */
public final class ShowCatalogTask implements Runnable {
    public final PopupWebDialog.JsBridge bridge;

    public ShowCatalogTask(PopupWebDialog.JsBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public void run() {
        AppContainer.current().getBillingClient().openCatalog(bridge.getRouterFragment());
    }
}
