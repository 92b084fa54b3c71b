package app.reading;

import app.votes.VoteEvent;
import articles.Article;
import io.reactivex.functions.Consumer;

/**
 * Applies vote events for this article only. votes needs at least three entries.
 */
public final class VoteEventConsumer implements Consumer {
  public final VoteController presenter;
  public final Article article;

  public VoteEventConsumer(VoteController presenter, Article article) {
    this.presenter = presenter;
    this.article = article;
  }

  // Applies vote counts that belong to this article and refreshes the controls
  @Override
  public final void accept(Object it) {
    VoteEvent event = (VoteEvent) it;
    // The event names the article by the id its vote is sent for (its root name); a null event id just makes the
    // match fail.
    if (this.article.getRootName().equals(event.articleId)) {
      int[] votes = event.votes;
      this.article.setPageSize(votes[0], votes[1], votes[2]);
      this.presenter.refreshVoteViews();
    }
  }
}
