/*
 * Dagger factory that builds the app navigator. get() resolves every provider, bundles the results
 * into a NavigationDependencies2 together with a new AppFragmentFactory, and then lets the KYM
 * flag in the configuration choose the navigator type. The OEM navigator receives extra
 * collaborators, namely a WebLinkResolver and the catalog repository, which the plain AppNavigator
 * does not take. Each call builds new objects throughout: the fragment factory, the resolver and
 * the navigator.
 */
package app.bootstrap

import android.content.Context
import app.navigation.AppNavigator
import app.navigation.NavigationDependencies2
import app.navigation.OemNavigator
import app.navigation.AppFragmentFactory
import com.evsanor.pressreader.android.core.ServiceManager
import com.evsanor.pressreader.android.core.ServiceReachability
import app.factory2.AppConfiguration
import dagger.internal.Factory
import modules.NavigationModule
import app.database.CatalogRepository
import javax.inject.Provider
import account.AccountProviderManager
import weblinks.WebLinkResolver
import java.util.Objects

class NavigatorFactory(
    @JvmField val module: NavigationModule,
    @JvmField val contextProvider: Provider<Context>,
    @JvmField val appConfigurationProvider: Provider<AppConfiguration>,
    @JvmField val serviceManagerProvider: Provider<ServiceManager>,
    @JvmField val newspaperProviderProvider: Provider<CatalogRepository>,
    @JvmField val serviceReachabilityProvider: Provider<ServiceReachability>,
    @JvmField val clientConfigRepositoryProvider: Provider<AccountProviderManager>
) : Factory<Any?> {

    override fun get(): Any? {
        val navigationModule = module
        val context = contextProvider.get()
        val appConfiguration = appConfigurationProvider.get()
        val serviceManager = serviceManagerProvider.get()
        val newspaperProvider = newspaperProviderProvider.get()
        val serviceReachability = serviceReachabilityProvider.get()
        val clientConfigRepository = clientConfigRepositoryProvider.get()
        // Every provider has already been called by this point, so a null module throws only after
        // they have all run.
        Objects.requireNonNull(navigationModule)

        // The fragment factory is the only value built here rather than taken from a provider; it
        // uses the configuration and the account provider manager.
        val setup = NavigationDependencies2(
            context,
            appConfiguration,
            serviceManager,
            newspaperProvider,
            serviceReachability,
            AppFragmentFactory(appConfiguration, clientConfigRepository)
        )
        val configuration = setup.appConfiguration
        // For example, with kym.isEnabled true the result is an OemNavigator with a
        // WebLinkResolver over the service manager; with false it is an AppNavigator, and the
        // catalog repository goes unused.
        return if (configuration.kym.isEnabled) {
            OemNavigator(
                setup.context,
                configuration,
                WebLinkResolver(setup.serviceManager),
                setup.newspaperProvider,
                setup.serviceManager,
                setup.serviceReachability,
                setup.fragmentFactory
            )
        } else AppNavigator(setup.context, configuration, setup.serviceManager, setup.serviceReachability, setup.fragmentFactory)
    }
}
