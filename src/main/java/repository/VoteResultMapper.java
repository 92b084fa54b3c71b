package repository;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import app.collections.CommentsThreadAdapter;
import json.JsonUtils;
import kotlin.jvm.functions.Function1;

/**
 * Reads the counts of a vote answer as {total vote, likes, hates}; counts missing from the answer
 * are computed from the comment and the vote given.
 */
public final class VoteResultMapper implements Function1<JsonElement, int[]> {
    public final CommentsThreadAdapter.CommentHolder vote;

    public VoteResultMapper(CommentsThreadAdapter.CommentHolder vote) {
        this.vote = vote;
    }

    @Override
    public int[] invoke(JsonElement answer) {
        int[] local = VoteCallable.countsAfter(vote);
        if (answer == null || !answer.isJsonObject()) {
            return local;
        }
        JsonObject json = answer.getAsJsonObject();
        return new int[]{
                JsonUtils.findInt(json, local[0], "Vote", "vote"),
                JsonUtils.findInt(json, local[1], "LikeItVotes", "likeItVotes"),
                JsonUtils.findInt(json, local[2], "HateItVotes", "hateItVotes")};
    }
}
