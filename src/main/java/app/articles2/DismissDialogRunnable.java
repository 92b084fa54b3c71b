package app.articles2;

import android.app.Dialog;

/**
 * Dismisses the article dialog first, then the extra dialog.
 */
public final class DismissDialogRunnable implements nr.a_2 {
    public final Dialog dialog;
    public final ArticleDialog popup;


    public DismissDialogRunnable(ArticleDialog articleDialog, Dialog dialog) {
        this.popup = articleDialog;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        popup.dismiss();
        dialog.dismiss();
    }
}
