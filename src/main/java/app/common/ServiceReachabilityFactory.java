package app.common;

import app.di4.AppContainer;
import com.evsanor.pressreader.android.core.ServiceReachability;
import dagger.internal.Factory;

/**
 * Gives the app's {@link ServiceReachability}, the one the app container holds.
 */
public final class ServiceReachabilityFactory implements Factory<ServiceReachability> {

    @Override
    public ServiceReachability get() {
        return AppContainer.current().serviceProvider;
    }

    /** The one factory instance: it has no state. */
    public static final class InstanceHolder {
        public static final ServiceReachabilityFactory INSTANCE = new ServiceReachabilityFactory();
    }
}
