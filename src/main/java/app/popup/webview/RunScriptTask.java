package app.popup.webview;

/**
 * Runs a script in the popup's page; posted to the main thread, where the web view lives.
 */
public final class RunScriptTask implements Runnable {

    public final PopupWebDialog dialog;
    public final String script;

    public RunScriptTask(PopupWebDialog dialog, String script) {
        this.dialog = dialog;
        this.script = script;
    }

    @Override
    public void run() {
        if (dialog.activity.isFinishing()) {
            return;
        }
        dialog.webView.evaluateJavascript(script, null);
    }
}
