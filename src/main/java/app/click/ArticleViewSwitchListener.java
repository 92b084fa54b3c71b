/*
 * Menu handler that flips the new-article-view preference, picks an article to reopen and
 * recreates the viewer so the new layout takes effect. It closes the popup first, stores the
 * inverted flag, then puts the chosen article's name in the static pendingArticleId before calling
 * recreate().
 */
package app.click;

import app.factory2.AppSettings;
import app.library.LibraryItem;
import app.menu.MenuItem2;
import app.ui.overlay.MenuPopup;
import articles.Article;
import articles.Page;
import com.evsanor.pressreader.android.NewspaperView;

import java.util.List;

public final class ArticleViewSwitchListener implements MenuItem2.PositionListener {
    public final NewspaperView view;
    public final MenuPopup option;

    public ArticleViewSwitchListener(NewspaperView newspaperView, MenuPopup menuPopup) {
        this.view = newspaperView;
        this.option = menuPopup;

    }

    @Override
    public final void onItemSelected(int position) {
        NewspaperView newspaperView = this.view;
        MenuPopup menuPopup = this.option;
        newspaperView.dismissDialog(menuPopup);
        AppSettings appSettings = newspaperView.preferences;
        boolean enabled = !appSettings.isNewArticleView();
        PrefsHelper.putBooleanPref(appSettings.preferences, "new_article_view", enabled);
        Article article = newspaperView.flowFragment.getTextViewState().getArticle();
        Page page;
        // The article from the text view is kept only if its footer page is the page now shown;
        // e.g. footer page 5 while on page 7 discards it.
        if (article == null || (page = article.footer) == null || page.number != newspaperView.currentItem.currentPage) {
            article = null;

        }
        if (article == null) {
            LibraryItem item = newspaperView.currentItem;
            List<Article> articles = item.articleMap.getPage(item.currentPage).regions;
            // Falls back to the first region of the current page; a null or empty list leaves
            // pendingArticleId untouched.
            if (articles != null && !articles.isEmpty()) {
                article = articles.get(0);
            }

        }
        if (article != null) {
            NewspaperView.pendingArticleId = article.getName();

        }
        newspaperView.recreate();
    }
}
