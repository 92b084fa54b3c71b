/*
 * Holds every argument of one showContextMenu call, so that call can be replayed later as a
 * Runnable; run repeats it unchanged on the same dialog.
 */
package app.popup.webview;

import articles.Article;
import articles.Page;

/**
 * Shows the popup's context menu again, once its page may have loaded.
 */
public final class ShowContextMenuTask implements Runnable {

    public final PopupWebDialog dialog;
    public final Article article;
    public final Page page;
    public final boolean isModal;
    public final int left;
    public final int top;
    public final int dialogHeight;

    public ShowContextMenuTask(PopupWebDialog dialog, Article article, Page page, boolean isModal, int left, int top, int dialogHeight) {
        this.dialog = dialog;
        this.article = article;
        this.page = page;
        this.isModal = isModal;
        this.left = left;
        this.top = top;
        this.dialogHeight = dialogHeight;
    }

    @Override
    public void run() {
        // If the task runs after the activity has begun finishing, it does nothing, so no menu
        // opens over a closing screen.
        if (!dialog.activity.isFinishing()) {
            dialog.showContextMenu(article, page, isModal, left, top, dialogHeight);
        }
    }
}
