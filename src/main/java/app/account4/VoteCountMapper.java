/*
 * Reads the Vote, LikeItVotes and HateItVotes fields of a JSON object into an int array in that
 * order. So {"Vote":1,"LikeItVotes":5,"HateItVotes":2} gives [1, 5, 2], and a missing field
 * throws.
 */
package app.account4;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import io.reactivex.functions.Function;

public final class VoteCountMapper implements Function {

    public static final VoteCountMapper INSTANCE = new VoteCountMapper();

    @Override
    public final Object apply(Object o) {
        JsonObject json = ((JsonElement) o).getAsJsonObject();
        return new int[]{
                json.get("Vote").getAsInt(),
                json.get("LikeItVotes").getAsInt(),
                json.get("HateItVotes").getAsInt()
        };
    }
}
