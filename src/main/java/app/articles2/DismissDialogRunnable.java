/*
 * RxJava Action that, when run, dismisses the ArticleDialog first and then the separate Dialog
 * passed to the constructor.
 */
package app.articles2;

import android.app.Dialog;
import io.reactivex.functions.Action;

public final class DismissDialogRunnable implements Action {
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
