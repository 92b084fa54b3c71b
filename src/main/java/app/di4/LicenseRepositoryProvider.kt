/*
 * Supplies LicenseRemoteDataSource to the dependency graph, building a new instance on every get()
 * from the service manager and general info its providers return.
 */
package app.di4

import com.evsanor.pressreader.android.core.ServiceManager
import dagger.internal.Factory
import app.factory2.GeneralInfo
import javax.inject.Provider
import remote.LicenseRemoteDataSource

class LicenseRepositoryProvider(
    val module: DebugFlags,
    val serviceManagerProvider: Provider<ServiceManager>,
    val generalInfoProvider: Provider<GeneralInfo>
) : Factory<LicenseRemoteDataSource> {

    override fun get(): LicenseRemoteDataSource {
        // A null from either provider fails here with NullPointerException.
        val manager = serviceManagerProvider.get()!!
        val info = generalInfoProvider.get()!!
        return LicenseRemoteDataSource(manager, info)
    }
}
