/*
 * Click listener that submits an up-vote, value 1, for its bound article through
 * VoteController.submitVote, passing along the CompositeDisposable it was given. The clicked view
 * is ignored.
 */
package app.reading;

import android.view.View;

import articles.Article;
import io.reactivex.disposables.CompositeDisposable;

public final class UpVoteClick implements View.OnClickListener {
  public final VoteController presenter;
  public final Article article;
  public final CompositeDisposable page;

  public UpVoteClick(VoteController presenter, Article article, CompositeDisposable page) {
    this.presenter = presenter;
    this.article = article;
    this.page = page;
  }

  @Override
  public final void onClick(View view) {
    this.presenter.submitVote(this.article, 1, this.page);
  }
}
