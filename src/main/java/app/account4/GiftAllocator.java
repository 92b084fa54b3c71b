/*
 * Allocates a gift from a campaign by POSTing to the campaign's allocategift path on the active
 * service. Once that succeeds, it runs the GiftRequests call for the same token against the
 * service manager's current service.
 */
package app.account4;

import app.ads2.ActiveServiceHolder;

import app.di4.AppContainer;

import com.evsanor.pressreader.android.core.net.RestRequest;
import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.internal.operators.completable.CompletableFromSingle;

public final class GiftAllocator {

    public static Completable allocateGift(String campaignId, String token) {
        RestRequest request = new RestRequest(ActiveServiceHolder.getActiveService(),
                String.format("gifts/campaigns/%s/allocategift/", campaignId));
        Single allocationRequest = request.post();

        // The POST's response body is discarded, and if the POST fails the follow-up is never
        // subscribed. The follow-up itself is built at once, when allocateGift is called.
        return new CompletableFromSingle<>(allocationRequest).andThen(new GiftRequests().request(AppContainer.current().getServiceManager().getCurrentService(), token, true));

    }

    public static final class Allocation2 {
        /** The server's error text for the allocation; null when it succeeded. */
        public String error;
    }
}
