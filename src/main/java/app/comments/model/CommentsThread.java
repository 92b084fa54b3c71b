package app.comments.model;

import com.evsanor.pressreader.android.core.Service;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;

import json.JsonUtils;

/**
 * The comments of one article as the comments service returns them: the article and issue they
 * belong to, the comments (posts) in the service's order, and the thread's counts.
 */
public class CommentsThread {
    public Service service;
    public String issueId;
    public String articleId;
    public String title;
    public final ArrayList<Comment> comments = new ArrayList<>();
    public final HashMap<String, Comment> commentsById = new HashMap<>();
    /** Number of comments of the thread (also those not loaded yet). */
    public int count;
    public int totalCount;
    public int upvotes;
    public int downvotes;

    /** Reads the thread from the service's JSON answer; keys may be capitalised or camel-case. */
    public void parse(Service service, JsonObject json) {
        this.service = service;
        issueId = JsonUtils.findString(json, null, "IssueId", "issueId");
        articleId = JsonUtils.findString(json, null, "ArticleId", "articleId");
        title = JsonUtils.findString(json, null, "Title", "title");
        comments.clear();
        commentsById.clear();
        JsonElement list = JsonUtils.getElement(json, "Posts");
        if (list == null) {
            list = JsonUtils.getElement(json, "posts");
        }
        if (list == null) {
            list = JsonUtils.getElement(json, "Comments");
        }
        if (list == null) {
            list = JsonUtils.getElement(json, "comments");
        }
        if (list != null && list.isJsonArray()) {
            JsonArray array = list.getAsJsonArray();
            for (JsonElement item : array) {
                if (item.isJsonObject()) {
                    add(new Comment(item.getAsJsonObject()));
                }
            }
        }
        count = JsonUtils.findInt(json, comments.size(), "Count", "count", "PostsCount", "postsCount");
        totalCount = JsonUtils.findInt(json, count, "TotalCount", "totalCount");
        upvotes = JsonUtils.findInt(json, 0, "LikeItVotes", "likeItVotes", "UpVotes", "upVotes");
        downvotes = JsonUtils.findInt(json, 0, "HateItVotes", "hateItVotes", "DownVotes", "downVotes");
    }

    public void add(Comment comment) {
        comments.add(comment);
        if (comment.id != null) {
            commentsById.put(comment.id, comment);
        }
    }

    public int getCommentsCount() {
        return Math.max(count, comments.size());
    }

    /*
     * The post a reply view writes into this thread; the server's copy of the posted comment is
     * merged into these fields once it is sent.
     */
    public String id;
    public String parentId;
    public String authorName;
    public String avatarUrl;
    public String text;
    public java.util.Date date;
    public int likeCount;
    public int replyCount;
    public ArrayList<CommentAttachment> attachments;
    public boolean edited;
}
