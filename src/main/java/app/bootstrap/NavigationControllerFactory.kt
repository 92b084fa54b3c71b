package app.bootstrap

import app.navigation.AppNavigator
import appnav.KymNavBarBuilder
import app.navigation.NavBarBuilder
import appnav.NavBarSetup
import app.factory2.AppConfiguration
import factories.ObjectFactory
import modules.NavigationModule
import app.navigation.NavigationController
import provision.ValueProvider
import java.util.Objects

/**
 * Picks the nav bar builder implementation from the app configuration's KYM flag.
 */
class NavigationControllerFactory(
    @JvmField val module: NavigationModule,
    @JvmField val appConfigurationProvider: ValueProvider<AppConfiguration>,
    @JvmField val navigationControllerProvider: ValueProvider<NavigationController>
) : ObjectFactory {

    override fun get(): Any? {
        val navigationModule = module
        val appConfiguration = appConfigurationProvider.get()
        val navigationController = navigationControllerProvider.get()
        // Throws if the module is null, although it is not otherwise used.
        Objects.requireNonNull(navigationModule)

        // The cast throws ClassCastException if the provided controller is not an AppNavigator.
        val setup = NavBarSetup(appConfiguration, navigationController as AppNavigator)
        val configuration = setup.appConfiguration
        return if (configuration.kym.isEnabled) KymNavBarBuilder(configuration, setup.navigator) else NavBarBuilder(configuration , setup.navigator)
    }
}
