package app.bootstrap

import concurrency.DispatcherProvider
import app.factory2.AppConfiguration
import factories.ObjectFactory
import featured.FeaturedContentRemoteDataSource
import featuredcontent.FeaturedContentRepository
import hotspots.HotspotController
import modules.FeaturedContentModule
import provision.ValueProvider
import java.util.Objects

/**
 * Builds the featured content repository from its providers.
 */
class FeaturedContentFactory(
    @JvmField val module: FeaturedContentModule,
    @JvmField val remoteDataSourceProvider: ValueProvider<FeaturedContentRemoteDataSource>,
    @JvmField val appConfigurationProvider: ValueProvider<AppConfiguration>,
    @JvmField val hotspotControllerProvider: ValueProvider<HotspotController>
) : ObjectFactory {

    override fun get(): Any? {
        val featuredContentModule = module
        val remoteDataSource = remoteDataSourceProvider.get()
        val appConfiguration = appConfigurationProvider.get()
        val hotspotController = hotspotControllerProvider.get()
        // The module is only checked for null, not used to build the repository.
        Objects.requireNonNull(featuredContentModule)

        // A new DispatcherProvider is created on every call, so repositories do not share one.
        return FeaturedContentRepository(remoteDataSource, appConfiguration, hotspotController, DispatcherProvider())
    }
}
