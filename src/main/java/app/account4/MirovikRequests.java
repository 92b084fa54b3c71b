package app.account4;

import app.ads2.ActiveServiceHolder;

import com.google.gson.JsonObject;

import com.evsanor.pressreader.android.core.net.RestRequest;

public final class MirovikRequests {

    /**
     * Posts {"enabled": state} as the body and wraps the response so that the result completes or
     * fails without a value.
     */
    public static kr.b_2 setMirovikEnabled(boolean state) {
        JsonObject obj = new JsonObject();
        obj.addProperty("enabled", state);

        RestRequest request = new RestRequest(ActiveServiceHolder.getService(), "SponsorshipManager/SetMirovikStatus");
        request.body = obj.toString();
        kr.u_2 response = request.post();
        return new sr.k_2<>(response);
    }
}
