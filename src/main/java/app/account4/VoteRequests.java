/*
 * Submits a vote for an item with a GET to social/vote carrying id and vote query parameters. It
 * maps the reply with the companion's votes mapper, casts it to int[] and hands the result to
 * ResultConsumer on success.
 */
package app.account4;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.RestRequest;
import io.reactivex.Single;

public final class VoteRequests {

    public static Single<int[]> submitVote(Service service, String id, int vote) {
        RestRequest request = new RestRequest(service, "social/vote");
        request.addQueryParam("id", id);
        request.addQueryParam("vote", String.valueOf(vote));

        return request.get()
                .map(VoteCountsMapper.Companion.getVotesMapper())
                .cast(int[].class)
                .doOnSuccess(new ResultConsumer(id, 0));
    }

}
