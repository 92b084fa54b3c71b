package app.popup.webview;

/**
 * The page closed its modal view: the progress dialog and the popup are dismissed.
 */
public final class ModalResetTask implements Runnable {
    public final PopupWebDialog dialog;

    public ModalResetTask(PopupWebDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        if (dialog.progressDialog != null) {
            dialog.progressDialog.dismiss();
            dialog.progressDialog = null;
        }
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
