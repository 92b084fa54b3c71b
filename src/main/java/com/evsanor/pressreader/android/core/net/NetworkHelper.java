package com.evsanor.pressreader.android.core.net;

import com.evsanor.pressreader.android.core.ServiceReachability;

/**
 * The network helper that SwitchingProviderFactory builds over the services' reachability.
 */
public final class NetworkHelper {
    public final ServiceReachability reachability;

    public NetworkHelper(ServiceReachability reachability) {
        this.reachability = reachability;
    }
}
