/*
 * A click listener that turns a tap into a down vote for one article through the shared vote
 * controller.
 */
package app.reading;

import android.view.View;

import articles.Article;
import io.reactivex.disposables.CompositeDisposable;

/**
 * Submits a vote of -1 for the bound article and page, mirroring UpVoteClick.
 */
public final class DownVoteClick implements View.OnClickListener {
  public final VoteController presenter;
  public final Article article;
  public final CompositeDisposable page;

  public DownVoteClick(VoteController presenter, Article article, CompositeDisposable page) {
    this.presenter = presenter;
    this.article = article;
    this.page = page;
  }

  @Override
  public final void onClick(View view) {
    // The page's disposables go to submitVote unchanged, and the clicked view is not read.
    this.presenter.submitVote(this.article, -1, this.page);
  }
}
