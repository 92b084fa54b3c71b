package callbacks;

import app.popup.webview.PopupWebDialog;

/**
 * Runs a script in the popup's page once the delay it was posted with has passed.
 */
public final class PostScriptTask implements Runnable {

    public final PopupWebDialog dialog;
    public final String script;
    public final int kind;

    public PostScriptTask(PopupWebDialog dialog, String script, int kind) {
        this.dialog = dialog;
        this.script = script;
        this.kind = kind;
    }

    @Override
    public void run() {
        dialog.runScript(script);
    }
}
