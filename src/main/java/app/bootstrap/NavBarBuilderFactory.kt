/*
 * Dagger factory that picks the navigation bar builder. It resolves the configuration and the
 * navigation controller, and the KYM flag then chooses between OemNavBarBuilder and NavBarBuilder.
 */
package app.bootstrap

import app.navigation.AppNavigator
import app.navigation.OemNavBarBuilder
import app.navigation.NavBarBuilder
import app.navigation.NavigationDependencies
import app.factory2.AppConfiguration
import dagger.internal.Factory
import modules.NavigationModule
import app.navigation.NavigationController
import javax.inject.Provider
import java.util.Objects

class NavBarBuilderFactory(
    @JvmField val module: NavigationModule,
    @JvmField val appConfigurationProvider: Provider<AppConfiguration>,
    @JvmField val navigationControllerProvider: Provider<NavigationController>
) : Factory<Any?> {

    override fun get(): Any? {
        val navigationModule = module
        val appConfiguration = appConfigurationProvider.get()
        val navigationController = navigationControllerProvider.get()
        Objects.requireNonNull(navigationModule)

        // The cast throws ClassCastException if the provided controller is not an AppNavigator.
        val setup = NavigationDependencies(appConfiguration, navigationController as AppNavigator)
        val configuration = setup.appConfiguration
        // With kym.isEnabled true the OEM builder is returned; otherwise the plain one is, with
        // the same two arguments.
        return if (configuration.kym.isEnabled) OemNavBarBuilder(configuration, setup.navigation) else NavBarBuilder(configuration , setup.navigation)
    }
}
