/*
 * Dismiss callback bound to one ArticleText: whenever the dialog closes, for any reason, it clears
 * that text's action mode so the mode does not outlive the menu.
 */
package app.ui.overlay;

import android.content.DialogInterface;

import com.evsanor.pressreader.android.view.ArticleText;

public final class ArticleTextDismissListener implements DialogInterface.OnDismissListener {
    public final ArticleText articleText;

    public ArticleTextDismissListener(ArticleText articleText) {
        this.articleText = articleText;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        ArticleText articleText = this.articleText;
        articleText.clearActionMode();
    }
}
