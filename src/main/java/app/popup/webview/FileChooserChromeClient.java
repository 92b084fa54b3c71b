package app.popup.webview;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import timber.log.Timber;

/**
 * Lets the popup's page pick files: the chooser is started for result (request code
 * {@link #REQUEST_CODE}), and {@link PopupWebDialog#onActivityResult} hands the result to
 * {@link #filePathCallback}.
 */
public final class FileChooserChromeClient extends WebChromeClient {

    public static final int REQUEST_CODE = 1985;

    public final Activity activity;

    public ValueCallback<Uri[]> filePathCallback;

    public FileChooserChromeClient(Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> callback, FileChooserParams params) {
        // A chooser still open is answered with nothing before the new one starts.
        if (filePathCallback != null) {
            filePathCallback.onReceiveValue(null);
        }
        filePathCallback = callback;
        try {
            activity.startActivityForResult(params.createIntent(), REQUEST_CODE);
            return true;
        } catch (ActivityNotFoundException e) {
            Timber.e(e);
            filePathCallback = null;
            return false;
        }
    }
}
