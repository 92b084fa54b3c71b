/*
 * Supplies PurchaseRemoteDataSource to the dependency graph, building a new instance on every
 * get() around the service manager its provider returns.
 */
package app.di4

import com.evsanor.pressreader.android.core.ServiceManager
import dagger.internal.Factory
import javax.inject.Provider
import remote.PurchaseRemoteDataSource

class PurchaseRepositoryProvider(
    val module: DebugFlags,
    val serviceManagerProvider: Provider<ServiceManager>
) : Factory<PurchaseRemoteDataSource> {

    override fun get(): PurchaseRemoteDataSource {
        // A null from the provider fails here with NullPointerException.
        val manager = serviceManagerProvider.get()!!
        return PurchaseRemoteDataSource(manager)
    }
}
