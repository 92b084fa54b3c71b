/*
 * Builds a comment from the comments service's JSON, trying each spelling of a key in turn, and
 * keeps its vote counts, which setCounts later replaces with those of a vote answer. A comment
 * made with the empty constructor has null text, ids and attachments and zero counts until its
 * fields are set.
 */
package app.comments.model;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;

import app.profile.UserProfile;
import json.JsonUtils;

/**
 * A comment (post) on an article, read from JSON that uses either capitalised or camel-case keys.
 */
public class Comment {
    public String id;
    public String key;
    public long authorId;
    public String articleFullId;
    public String text;
    public UserProfile profile;
    public ArrayList<CommentAttachment> attachments;

    /**
     * Vote counts in the order the vote answer gives them: the total vote, likes and hates.
     */
    public int votes;
    public int likeVotes;
    public int hateVotes;

    public Comment() {
    }

    public Comment(JsonObject json) {
        id = JsonUtils.findString(json, null, "Id", "id", "PostId", "postId");
        key = JsonUtils.findString(json, null, "Key", "key", "CommentKey", "commentKey");
        articleFullId = JsonUtils.findString(json, null, "ArticleFullId", "articleFullId", "ArticleId", "articleId");
        text = JsonUtils.findString(json, "", "Text", "text", "Body", "body");
        // AuthorId is read by hand rather than as text. Only a JSON primitive is taken, so a
        // missing, null or object value leaves authorId at 0, and a primitive that is not a number
        // makes getAsLong throw.
        JsonElement author = JsonUtils.getElement(json, "AuthorId");
        if (author == null) {
            author = JsonUtils.getElement(json, "authorId");
        }
        if (author != null && author.isJsonPrimitive()) {
            authorId = author.getAsLong();
        }
        // profile stays null when findObject finds no profile object.
        JsonObject profileJson = JsonUtils.findObject(json, "Profile", "profile", "Author", "author");
        if (profileJson != null) {
            profile = new UserProfile(profileJson);
        }
        votes = JsonUtils.findInt(json, 0, "Vote", "vote");
        likeVotes = JsonUtils.findInt(json, 0, "LikeItVotes", "likeItVotes");
        hateVotes = JsonUtils.findInt(json, 0, "HateItVotes", "hateItVotes");
        JsonElement list = JsonUtils.getElement(json, "Attachments");
        if (list == null) {
            list = JsonUtils.getElement(json, "attachments");
        }
        // attachments stays null when the key is absent or not an array. An empty array gives an
        // empty list, and items that are not objects are skipped, so the list can be shorter than
        // the array.
        if (list != null && list.isJsonArray()) {
            JsonArray array = list.getAsJsonArray();
            attachments = new ArrayList<>(array.size());
            for (JsonElement item : array) {
                if (item.isJsonObject()) {
                    attachments.add(new CommentAttachment(item.getAsJsonObject()));
                }
            }
        }
    }

    /**
     * Applies the counts of a vote answer (total, likes, hates).
     */
    public void setCounts(int votes, int likeVotes, int hateVotes) {
        this.votes = votes;
        this.likeVotes = likeVotes;
        this.hateVotes = hateVotes;
    }
}
