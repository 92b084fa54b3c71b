package app.popup.webview;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import timber.log.Timber;

/**
 * A web address the page sent as a bridge request: it is no command, so it is opened in the
 * browser.
 */
public final class InvalidRequestTask implements Runnable {
    public final PopupWebDialog.JsBridge bridge;
    public final String request;

    public InvalidRequestTask(PopupWebDialog.JsBridge bridge, String request) {
        this.bridge = bridge;
        this.request = request;
    }

    @Override
    public void run() {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(request));
            bridge.dialog.activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Timber.e(e);
        }
    }
}
