package app.api;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.RestRequest;

/**
 * Addresses of the service's upload endpoints, which take the access token in the query.
 */
public final class TokenUrlBuilder {

    public static final TokenUrlBuilder instance = new TokenUrlBuilder();

    private TokenUrlBuilder() {
    }

    /**
     * The full address of path on the service, signed with the access token; null when no server
     * is known.
     */
    public String buildUrl(Service service, String token, String path) {
        return new RestRequest(service, path).addQueryParam("accessToken", token).buildUrl();
    }
}
