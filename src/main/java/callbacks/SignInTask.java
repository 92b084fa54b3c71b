package callbacks;

import app.di4.AppContainer;
import app.popup.webview.PopupWebDialog;

/**
 * Opens the sign-in screen from the popup's page, in the router the popup was shown over. Only
 * kind 1 is posted.
 */
public final class SignInTask implements Runnable {
    public final PopupWebDialog.JsBridge bridge;
    public final int kind;

    public SignInTask(PopupWebDialog.JsBridge bridge, int kind) {
        this.bridge = bridge;
        this.kind = kind;
    }

    @Override
    public void run() {
        AppContainer.current().getBillingClient().launchLogin(bridge.getRouterFragment(), null);
    }
}
