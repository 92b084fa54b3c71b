package urls;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.RestRequest;

/**
 * Builds addresses of the service's REST API that carry the user's access token, for requests
 * that are sent outside RestRequest (uploads).
 */
public final class TokenUrlBuilder {
    public static final TokenUrlBuilder instance = new TokenUrlBuilder();

    private TokenUrlBuilder() {
    }

    /** The address of path on the service's server, with the token as accessToken. */
    public String buildUrl(Service service, String token, String path) {
        RestRequest request = new RestRequest(service, path);
        request.addQueryParam("accessToken", token);
        return request.buildUrl();
    }
}
