/*
 * Menu listener that dismisses the ArticleDialog, then reports the captured article as liked to
 * the dialog's presenter; the item position is unused.
 */
package app.articles2;

import articles.Article;
import app.menu.MenuItem2;

public final class LikeClickListener implements MenuItem2.PositionListener {
    public final Article article;
    public final ArticleDialog dialog;

    public LikeClickListener(ArticleDialog dialog, Article article) {
        this.dialog = dialog;
        this.article = article;
    }

    @Override
    public final void onItemSelected(int index) {
        dialog.dismiss();
        dialog.getPresenter().onArticleLiked(article);
    }
}
