/*
 * Supplies MyLibraryRemoteDataSource to the dependency graph, building a new instance on every
 * get() from the service manager and Gson its providers return.
 */
package app.di4

import com.google.gson.Gson
import com.evsanor.pressreader.android.core.ServiceManager
import dagger.internal.Factory
import javax.inject.Provider
import remote.MyLibraryRemoteDataSource

class LibraryDataProvider(
    val module: DebugFlags,
    val serviceManagerProvider: Provider<ServiceManager>,
    val gsonProvider: Provider<Gson>
) : Factory<MyLibraryRemoteDataSource> {

    override fun get(): MyLibraryRemoteDataSource {
        // A null from either provider fails here with NullPointerException.
        val manager = serviceManagerProvider.get()!!
        val gson = gsonProvider.get()!!
        return MyLibraryRemoteDataSource(manager, gson)
    }
}
