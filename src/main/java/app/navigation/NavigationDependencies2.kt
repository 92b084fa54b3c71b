package app.navigation

import android.content.Context
import app.database.CatalogRepository
import com.evsanor.pressreader.android.core.ServiceManager
import com.evsanor.pressreader.android.core.ServiceReachability
import app.factory2.AppConfiguration
import factories.FragmentFactory

/**
 * Holds the context, configuration and services that navigation is built with.
 */
class NavigationDependencies2(
    val context: Context,
    val appConfiguration: AppConfiguration,
    val serviceManager: ServiceManager,
    val newspaperProvider: CatalogRepository,
    val serviceReachability: ServiceReachability,
    val fragmentFactory: FragmentFactory,
)
