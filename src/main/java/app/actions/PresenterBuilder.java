/*
 * Collects options in public fields and turns them into an ArticleView in build(). The constructor
 * already fills the activity, the active service and useArticleView = true, and callers set the
 * rest before calling build(). build() then picks ArticleDialog or PopupWebDialog and hands it the
 * listener.
 */
package app.actions;

import android.app.Activity;

import com.evsanor.pressreader.android.core.Service;

import app.ads2.ActiveServiceHolder;
import app.articles2.ArticleSource2;
import app.articles2.ArticleDialog;
import app.di4.AppContainer;
import app.library.LibraryItem;
import app.popup.webview.PopupWebDialog;
import articles.Issue;

public final class PresenterBuilder {

  public Service service;
  public ActionsConfig config;
  public ArticleSource2 viewState;
  public ArticleActionCallbacks listener;
  public Issue article;
  public LibraryItem publication;
  public boolean useArticleView;
  public final Activity activity;

  public PresenterBuilder(Activity activity) {
    this.activity = activity;
    this.useArticleView = true;
    this.service = ActiveServiceHolder.getActiveService();
  }

  public final ArticleView build() {
    final ArticleView view;
    if (useArticleView) {
      // Only when neither publication nor config was given does the issue's own data fill
      // publication. The service is then looked up by that publication's service name, replacing
      // the active one.
      if (publication == null && config == null && article != null && article.getIssueData() != null) {
        publication = article.getIssueData();
        service = AppContainer.current().getServiceManager().getService(publication.getServiceName());
      }
      if (publication != null) {
        // With a publication, the config field is not used: the dialog gets a config computed by
        // forPublication.
        view = new ArticleDialog(activity, viewState, publication != null ? publication.getMetadata() : null, service, ActionsConfig.forPublication(publication, service));
      } else {
        view = new ArticleDialog(activity, viewState, article, service, config);
      }
    } else {
      view = new PopupWebDialog(activity, publication, service);
    }
    view.setListener(listener);
    return view;
  }
}
