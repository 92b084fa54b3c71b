/*
 * Lets the injection graph obtain a ServiceReachability through two providers that the constructor
 * only stores, so neither the checker nor the service manager is resolved until get() runs.
 */
package app.common;

import app.account4.ConnectivityChecker;
import com.evsanor.pressreader.android.core.ServiceManager;
import com.evsanor.pressreader.android.core.ServiceReachability;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds a new ServiceReachability on every get() from the connectivity checker and the service
 * manager.
 */
public final class ServiceRepositoryFactory implements Factory<ServiceReachability> {
    public final Provider<ConnectivityChecker> checkerProvider;
    public final Provider<ServiceManager> serviceManagerProvider;

    public ServiceRepositoryFactory(Provider<ConnectivityChecker> checkerProvider, Provider<ServiceManager> serviceManagerProvider) {
        this.checkerProvider = checkerProvider;
        this.serviceManagerProvider = serviceManagerProvider;
    }

    @Override
    public ServiceReachability get() {
        // Both providers are asked again on each call, checker first. Whether they hand back
        // shared or fresh objects is up to them, not this factory.
        return new ServiceReachability(checkerProvider.get(), serviceManagerProvider.get());
    }
}
