package app.di4

import app.factory2.AppConfiguration
import app.featured.FeaturedContentRepositoryImpl
import app.hotspot.HotspotManager
import app.remote.FeaturedContentRemoteDataSource

class FeaturedContentFactory(
    @JvmField val catalogContext: CatalogContext,
    @JvmField val remoteDataSourceProvider: js.a_2<FeaturedContentRemoteDataSource>,
    @JvmField val appConfigurationProvider: js.a_2<AppConfiguration>,
    @JvmField val hotspotManagerProvider: js.a_2<HotspotManager>
) : xq.d_2<Any> {
    /**
     * Builds a new repository on each call, resolving all three providers each time.
     */
    override fun get(): Any =
        FeaturedContentRepositoryImpl(
            remoteDataSourceProvider.get(),
            appConfigurationProvider.get(),
            hotspotManagerProvider.get(),
            mr.a_2()
        )
}
