/*
 * Menu item listener that dismisses the ArticleDialog and then opens an ArticleMenuDialog for the
 * captured article.
 */
package app.articles2;

import articles.Article;
import app.menu.MenuItem2;
import com.evsanor.pressreader.android.reading.nativeflow.dialog.ArticleMenuDialog;

public final class ArticleMenuClickListener implements MenuItem2.PositionListener {
    public final Article article;
    public final ArticleDialog dialog;

    public ArticleMenuClickListener(ArticleDialog dialog, Article article) {
        this.dialog = dialog;
        this.article = article;
    }

    @Override
    public final void onItemSelected(int index) {
        dialog.dismiss();
        dialog.dismiss();
        // The menu dialog is built only when a themed context is still available; otherwise the
        // selection only dismisses.
        if (dialog.getThemedContext() != null) {
            new ArticleMenuDialog(dialog.getThemedContext(), article).show();
        }

    }
}
