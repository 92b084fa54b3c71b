package app.popup.webview;

import articles.Article;

/**
 * Tries the comment input again once the dialog's page may have loaded.
 */
public final class ShowCommentInputTask implements Runnable {
    public final PopupWebDialog dialog;
    public final Article article;
    public final String text;

    public ShowCommentInputTask(PopupWebDialog dialog, Article article, String text) {
        this.dialog = dialog;
        this.article = article;
        this.text = text;
    }

    @Override
    public void run() {
        dialog.showCommentInput(article, text);
    }
}
