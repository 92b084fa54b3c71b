/*
 * Dagger factory that makes a featured-content repository. Each get() resolves all three
 * providers, checks that the module is non-null (requireNonNull throws otherwise), and returns a
 * new repository, so nothing is shared between calls unless the binding is scoped elsewhere.
 */
package app.bootstrap

import app.factory2.AppConfiguration
import dagger.internal.Factory
import eq.SearchHandler as FeaturedContentRemoteDataSource
import app.publications.hub.FeaturedContentRepositoryImpl
import app.settings.HotspotController
import modules.FeaturedContentModule
import javax.inject.Provider
import java.util.Objects

class FeaturedContentFactory(
    @JvmField val module: FeaturedContentModule,
    @JvmField val remoteDataSourceProvider: Provider<FeaturedContentRemoteDataSource>,
    @JvmField val appConfigurationProvider: Provider<AppConfiguration>,
    @JvmField val hotspotControllerProvider: Provider<HotspotController>
) : Factory<Any?> {

    override fun get(): Any? {
        val featuredContentModule = module
        val remoteDataSource = remoteDataSourceProvider.get()
        val appConfiguration = appConfigurationProvider.get()
        val hotspotController = hotspotControllerProvider.get()
        // The module is checked only after all three providers have already been called.
        Objects.requireNonNull(featuredContentModule)

        // A new repository is made on every call; it loads from the search handler alone.
        return FeaturedContentRepositoryImpl(remoteDataSource)
    }
}
