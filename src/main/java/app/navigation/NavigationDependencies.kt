/*
 * Bundles the app configuration and the navigator into one object; both are set once in the
 * constructor and never reassigned.
 */
package app.navigation

import app.factory2.AppConfiguration

class NavigationDependencies {
    val appConfiguration: AppConfiguration
    val navigation: AppNavigator

    constructor(configuration: AppConfiguration, navigation: AppNavigator) {
        this.appConfiguration = configuration
        this.navigation = navigation
    }
}
