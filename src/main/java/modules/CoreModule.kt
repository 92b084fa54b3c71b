/*
 * Builds the app's core services, each from ones made before it: the configuration feeds the
 * settings, both feed the database helper, and the helper feeds the service manager. The
 * connectivity checker, made from the configuration, and the service manager together feed service
 * reachability, and the library catalog is made from the service manager. So the configuration
 * must exist before the settings, and the database helper before the service manager.
 */
package modules

import android.content.Context
import app.common.DatabaseHelper
import app.factory2.AppConfiguration
import app.factory2.AppSettings
import app.factory2.GeneralInfo
import app.library.MyLibraryCatalog
import com.evsanor.pressreader.android.core.ServiceManager
import com.evsanor.pressreader.android.core.ServiceReachability
import app.account4.ConnectivityChecker

/**
 * Module of the core bindings: how the app's core services are made from one another. The core
 * component calls each method once and keeps the result.
 */
class CoreModule {

    fun provideAppConfiguration(context: Context): AppConfiguration = AppConfiguration(context)

    fun provideAppSettings(context: Context, configuration: AppConfiguration, generalInfo: GeneralInfo): AppSettings =
        AppSettings(context, configuration, generalInfo)

    /**
     * The helper takes the settings, so the settings binding has to be built first.
     */
    fun provideDatabaseHelper(
        context: Context,
        settings: AppSettings,
        generalInfo: GeneralInfo,
        configuration: AppConfiguration
    ): DatabaseHelper = DatabaseHelper(context, settings, generalInfo, configuration)

    fun provideServiceManager(
        context: Context,
        databaseHelper: DatabaseHelper,
        generalInfo: GeneralInfo,
        configuration: AppConfiguration
    ): ServiceManager = ServiceManager(context, databaseHelper, generalInfo, configuration, null)

    fun provideConnectivityChecker(configuration: AppConfiguration): ConnectivityChecker = ConnectivityChecker(configuration)

    /**
     * Reachability combines the connectivity check with the service manager, so both must be built
     * before it.
     */
    fun provideServiceReachability(checker: ConnectivityChecker, serviceManager: ServiceManager): ServiceReachability =
        ServiceReachability(checker, serviceManager)

    fun provideLibrary(serviceManager: ServiceManager): MyLibraryCatalog = MyLibraryCatalog(serviceManager)
}
