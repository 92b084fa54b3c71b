package app.bootstrap

import android.content.Context
import app.navigation.AppNavigator
import appnav.AppNavigatorSetup
import appnav.KymAppNavigator
import appnav.NavigationOptions
import com.evsanor.pressreader.android.core.ServiceManager
import com.evsanor.pressreader.android.core.ServiceReachability
import app.factory2.AppConfiguration
import factories.ObjectFactory
import modules.NavigationModule
import newspapers.NewspaperProvider
import provision.ValueProvider
import repository.ClientConfigRepository
import weblinks.WebLinkResolver
import java.util.Objects

/**
 * Builds the app navigator, choosing the KYM variant when the configuration enables it.
 */
class HomeScreenFactory(
    @JvmField val module: NavigationModule,
    @JvmField val contextProvider: ValueProvider<Context>,
    @JvmField val appConfigurationProvider: ValueProvider<AppConfiguration>,
    @JvmField val serviceManagerProvider: ValueProvider<ServiceManager>,
    @JvmField val newspaperProviderProvider: ValueProvider<NewspaperProvider>,
    @JvmField val serviceReachabilityProvider: ValueProvider<ServiceReachability>,
    @JvmField val clientConfigRepositoryProvider: ValueProvider<ClientConfigRepository>
) : ObjectFactory {

    /**
     * Every provider is read before the module null check, so each dependency is created even if
     * that check then fails.
     */
    override fun get(): Any? {
        val navigationModule = module
        val context = contextProvider.get()
        val appConfiguration = appConfigurationProvider.get()
        val serviceManager = serviceManagerProvider.get()
        val newspaperProvider = newspaperProviderProvider.get()
        val serviceReachability = serviceReachabilityProvider.get()
        val clientConfigRepository = clientConfigRepositoryProvider.get()
        Objects.requireNonNull(navigationModule)

        val setup = AppNavigatorSetup(
            context,
            appConfiguration,
            serviceManager,
            newspaperProvider,
            serviceReachability,
            NavigationOptions(appConfiguration, clientConfigRepository)
        )
        val configuration = setup.appConfiguration
        // Only the KYM navigator gets a web link resolver and the newspaper provider; the plain
        // navigator ignores both.
        return if (configuration.kymConfig.enabled) {
            KymAppNavigator(
                setup.context,
                configuration,
                WebLinkResolver(setup.serviceManager),
                setup.newspaperProvider,
                setup.serviceManager,
                setup.serviceReachability,
                setup.navigationOptions
            )
        } else AppNavigator(setup.context, configuration, setup.serviceManager, setup.serviceReachability, setup.navigationOptions)
    }
}
