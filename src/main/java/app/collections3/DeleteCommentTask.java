/*
 * Sends one delete request for a comment to the comments service and returns the service's JSON
 * answer, whose "ok" tells whether the delete worked. All inputs are fixed at construction, and
 * call() does the work, blocking the calling thread until the answer or a failure arrives.
 */
package app.collections3;

import com.google.gson.JsonElement;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.RestRequest;

import java.util.concurrent.Callable;

import app.comments.model.Comment;

/**
 * Deletes a comment with a blocking request to the comments service; the answer carries "ok".
 */
public final class DeleteCommentTask implements Callable<JsonElement> {
    public final Comment comment;
    public final Service service;
    public final String issueId;
    public final String articleId;

    public DeleteCommentTask(Comment comment, Service service, String issueId, String articleId) {
        this.comment = comment;
        this.service = service;
        this.issueId = issueId;
        this.articleId = articleId;
    }

    @Override
    public JsonElement call() {
        RestRequest request = new RestRequest(service, "articlecomments/DeleteComment");
        request.addQueryParam("issueId", issueId);
        request.addQueryParam("articleId", articleId);
        // The comment's id is sent as postId, the name the service uses for a comment.
        request.addQueryParam("postId", comment.id);
        return request.post().blockingGet();
    }
}
