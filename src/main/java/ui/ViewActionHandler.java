/*
 * Reacts to an article's menu opening by showing the fragment's info dialog. The article and
 * anchor view passed in are not used.
 */
package ui;

import android.view.View;

import app.actions.ArticleActionCallbacks;
import articles.Article;

public final class ViewActionHandler extends ArticleActionCallbacks {
   public final ArticleFlowFragment fragment;

   public ViewActionHandler(ArticleFlowFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onArticleMenuOpened(Article article, View view) {
      ArticleFlowFragment fragment = this.fragment;
      int mode = ArticleFlowFragment.DEFAULT_MODE;
      fragment.showInfoDialog();
   }
}
