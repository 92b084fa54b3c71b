package repository;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.RestRequest;

import java.util.ArrayList;
import java.util.List;

import app.comments.model.Comment;
import app.comments.model.CommentsThread;
import articles.Article;
import io.reactivex.Single;

/**
 * The comments of articles on the comments service: loads an article's thread, and keeps the
 * comments written or votes given while offline until they can be sent.
 */
public class CommentsRepository {

    /** A comment written while offline, sent with the next post once the device is online. */
    public static final class PendingComment {
        public final CommentsThread thread;
        public final Comment comment;
        public final String method;

        public PendingComment(CommentsThread thread, Comment comment, String method) {
            this.thread = thread;
            this.comment = comment;
            this.method = method;
        }
    }

    /** Number of comments of the thread loaded last (shown on the article's comments button). */
    public int commentsCount;
    public final List<PendingComment> pendingComments = new ArrayList<>();

    /**
     * The article's comments thread; the name the article popup uses for loadCommentsThread.
     */
    public Single<CommentsThread> loadThread(Service service, Article article) {
        return loadCommentsThread(service, article);
    }

    public Single<CommentsThread> loadCommentsThread(Service service, Article article) {
        RestRequest request = new RestRequest(service, "articlecomments/GetComments");
        if (article != null) {
            if (article.issue != null) {
                request.addQueryParam("issueId", article.issue.getIssueId());
            }
            request.addQueryParam("articleId", article.getArticleId());
        }
        return request.get().map(json -> {
            CommentsThread thread = new CommentsThread();
            thread.parse(service, json.getAsJsonObject());
            if (article != null) {
                if (thread.articleId == null) {
                    thread.articleId = article.getArticleId();
                }
                if (thread.issueId == null && article.issue != null) {
                    thread.issueId = article.issue.getIssueId();
                }
            }
            commentsCount = thread.getCommentsCount();
            return thread;
        });
    }

    /** Keeps a comment written offline; it is shown in its thread at once. */
    public synchronized void addPending(CommentsThread thread, Comment comment, String method) {
        pendingComments.add(new PendingComment(thread, comment, method));
        if (thread != null && !"EditComment".equals(method)) {
            thread.add(comment);
            thread.count++;
            thread.totalCount++;
            commentsCount = thread.getCommentsCount();
        }
    }
}
