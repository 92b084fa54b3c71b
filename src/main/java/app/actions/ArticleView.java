/*
 * Contract for a screen that shows an article, its text or one of its pages, plus an actions bar
 * placed by updateActions and removed by hideActions. PresenterBuilder returns it, backed by
 * ArticleDialog or PopupWebDialog, and getActionsConfig must return a non-null ActionsConfig.
 */
package app.actions;

import android.content.Intent;
import android.view.View;

import articles.Article;

import org.jetbrains.annotations.NotNull;

import app.comments.model.PageSet;
import app.comments.model.Comment;

public interface ArticleView {

  void showArticle(@NotNull Article article, Comment flavor);

  void showText(@NotNull String flavor);

  void showPage(@NotNull Article article, @NotNull PageSet page, int indexInIssue, int indexOfArticle,
      int numberOfArticles);

  void setBookmarked(boolean bookmarked);

  void destroy();

  void setListener(@NotNull ArticleActionCallbacks listener);

  @NotNull
  ActionsConfig getActionsConfig();

  void attachToolbar(@NotNull View toolbar);

  void updateActions(int x, int y, int offset, boolean above, boolean hasSelection, boolean animate);

  void hideActions();

  void onActivityResult(int requestCode, int resultCode, @NotNull Intent data);
}
