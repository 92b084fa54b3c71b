package app.account4;

import android.net.Uri;
import android.text.TextUtils;

import app.network.HostResolver;
import app.webservice.ServiceEnvironment;

/**
 * Sends the XML requests to a server on this machine (port 8080), keeping the path of the real
 * endpoint; used when the start-up flag requestToLocalhost is set.
 */
public final class LocalHostResolver extends HostResolver {

    public static final String LOCAL_AUTHORITY = "localhost:8080";

    /** There is only the one local host, so there is never anything to wait for. */
    @Override
    public boolean isRunning() {
        return false;
    }

    @Override
    public String resolve(String url) {
        String address = url;
        if (TextUtils.isEmpty(address)) {
            String root = ServiceEnvironment.getServerUrl();
            address = (root == null ? "http://" + LOCAL_AUTHORITY + "/" : root) + ProxyHostResolver.ENDPOINT;
        }
        return Uri.parse(address).buildUpon().scheme("http").encodedAuthority(LOCAL_AUTHORITY).build().toString();
    }

    @Override
    public boolean switchToNextHost() {
        return false;
    }
}
