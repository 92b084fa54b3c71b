package repository;

import com.evsanor.pressreader.android.core.Service;

import java.util.concurrent.Callable;

import app.collections.CommentsThreadAdapter;
import app.comments.model.Comment;

/**
 * Offline vote for a comment: the counts are updated locally as the server would ({total vote,
 * likes, hates}).
 */
public final class VoteCallable implements Callable<int[]> {
    public final String issueId;
    public final CommentsThreadAdapter.CommentHolder vote;
    public final Service service;

    public VoteCallable(String issueId, CommentsThreadAdapter.CommentHolder vote, Service service) {
        this.issueId = issueId;
        this.vote = vote;
        this.service = service;
    }

    @Override
    public int[] call() {
        return countsAfter(vote);
    }

    /** The comment's counts once the holder's vote (1 like, -1 dislike) is added. */
    static int[] countsAfter(CommentsThreadAdapter.CommentHolder vote) {
        Comment comment = vote.comment;
        int likes = comment.likeVotes + (vote.vote > 0 ? 1 : 0);
        int hates = comment.hateVotes + (vote.vote < 0 ? 1 : 0);
        return new int[]{vote.vote, likes, hates};
    }
}
