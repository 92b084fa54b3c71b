package app.binding;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.ServiceReachability;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Gives the service the reachability tracker currently reads from, asked anew on every get().
 */
public final class ProviderBinding implements Factory<Service> {
    public final Provider<ServiceReachability> reachabilityProvider;
    // Binding variant; the graph uses 0, the active service.
    public final int kind;

    public ProviderBinding(Provider<ServiceReachability> reachabilityProvider, int kind) {
        this.reachabilityProvider = reachabilityProvider;
        this.kind = kind;
    }

    @Override
    public Service get() {
        return reachabilityProvider.get().getActiveService();
    }
}
