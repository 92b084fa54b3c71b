package search;

import app.popup.webview.PopupWebDialog;

/**
 * Asks the popup again for the advanced search, once its page may have loaded.
 */
public final class AdvSearchTask implements Runnable {

    public final PopupWebDialog dialog;
    public final String searchData;
    public final int kind;

    public AdvSearchTask(PopupWebDialog dialog, String searchData, int kind) {
        this.dialog = dialog;
        this.searchData = searchData;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (!dialog.activity.isFinishing()) {
            dialog.showAdvSearch(searchData);
        }
    }
}
