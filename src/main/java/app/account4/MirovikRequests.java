/*
 * Sends a POST with the JSON body {"enabled": state} to SponsorshipManager/SetMirovikStatus on the
 * active service. The Completable completes on a successful response and errors if the request
 * fails.
 */
package app.account4;

import app.ads2.ActiveServiceHolder;

import com.google.gson.JsonObject;

import com.evsanor.pressreader.android.core.net.RestRequest;
import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.internal.operators.completable.CompletableFromSingle;

public final class MirovikRequests {

    public static Completable setMirovikEnabled(boolean state) {
        JsonObject obj = new JsonObject();
        obj.addProperty("enabled", state);

        RestRequest request = new RestRequest(ActiveServiceHolder.getActiveService(), "SponsorshipManager/SetMirovikStatus");
        request.body = obj.toString();
        Single response = request.post();
        return new CompletableFromSingle<>(response);
    }
}
