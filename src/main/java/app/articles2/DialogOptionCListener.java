/*
 * Menu listener that dismisses the ArticleDialog and then either starts a purchase flow or hands
 * control to the dialog's presenter.
 */
package app.articles2;

import articles.Article;
import app.factory2.AppConfiguration;
import app.di4.AppContainer;
import app.menu.MenuItem2;

public final class DialogOptionCListener implements MenuItem2.PositionListener {
    public final Article article;
    public final ArticleDialog dialog;

    public DialogOptionCListener(ArticleDialog dialog, Article article) {
        this.dialog = dialog;
        this.article = article;
    }

    @Override
    public final void onItemSelected(int index) {
        dialog.dismiss();
        boolean noIssue;
        // noIssue is true when the article, its issue or the issue data is missing; a null article
        // counts as missing.
        if (article != null && article.issue != null && article.issue.getIssueData() != null) {
            noIssue = false;
        } else {
            noIssue = true;
        }
        AppConfiguration configuration = AppContainer.current().getAppConfiguration();
        // Purchase starts only when all three hold: no issue data, a license other than Free and a
        // paid service. For example, an article that has issue data always goes to onViewAttached.
        if (noIssue && configuration.license.type != AppConfiguration.LicenseType.Free && dialog.getService().isPaid()) {
            AppContainer.current().getBillingClient().startPurchase(app.navigation.ActivityUtils.getRouterFragment(dialog.getThemedContext()), null);
        } else {
            dialog.getPresenter().onViewAttached();
        }
    }
}
