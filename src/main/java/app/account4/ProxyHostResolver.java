package app.account4;

import android.net.Uri;
import android.text.TextUtils;

import app.network.HostResolver;
import app.webservice.ServiceEnvironment;

/**
 * The resolver of the real servers: requests go to the given endpoint, or to the XML endpoint of
 * the current server mode; after a connection failure they can be switched once to the proxy host
 * named by the tracking configuration.
 */
public final class ProxyHostResolver extends HostResolver {

    /** The XML endpoint under the root of a server. */
    public static final String ENDPOINT = "DeliveryQueue.ashx";

    /**
     * Read by other classes only so that this class is loaded early; it holds no key material.
     */
    public static final byte[] secretKey = new byte[0];

    /** The host to fall back to; null until the configuration names one. */
    public volatile String proxyHost;

    private boolean useProxy;

    /** Host switching is done at once under the resolver's lock, so nothing is ever pending. */
    @Override
    public boolean isRunning() {
        return false;
    }

    @Override
    public synchronized String resolve(String url) {
        String address = url;
        if (TextUtils.isEmpty(address)) {
            String root = ServiceEnvironment.getServerUrl();
            address = root == null ? null : root + ENDPOINT;
        }
        if (address == null || !useProxy || TextUtils.isEmpty(proxyHost)) {
            return address;
        }
        Uri uri = Uri.parse(address);
        return uri.buildUpon().encodedAuthority(proxyHost).build().toString();
    }

    @Override
    public synchronized boolean switchToNextHost() {
        if (useProxy || TextUtils.isEmpty(proxyHost)) {
            return false;
        }
        useProxy = true;
        return true;
    }
}
