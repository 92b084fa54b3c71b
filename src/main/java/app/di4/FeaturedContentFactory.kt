/*
 * Builds a new FeaturedContentRepositoryImpl on every get(). Its remote data source (the
 * eq.SearchHandler alias), app configuration and hotspot manager are each taken from their
 * providers at that moment.
 */
package app.di4

import app.factory2.AppConfiguration
import app.publications.hub.FeaturedContentRepositoryImpl
import app.hotspot.HotspotManager
import eq.SearchHandler as FeaturedContentRemoteDataSource
import dagger.internal.Factory
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Provider

class FeaturedContentFactory(
    @JvmField val catalogContext: CatalogContext,
    @JvmField val remoteDataSourceProvider: Provider<FeaturedContentRemoteDataSource>,
    @JvmField val appConfigurationProvider: Provider<AppConfiguration>,
    @JvmField val hotspotManagerProvider: Provider<HotspotManager>
) : Factory<Any> {
    /**
     * Each repository gets its own new CompositeDisposable, so no two instances share a
     * subscription container.
     */
    override fun get(): Any =
        FeaturedContentRepositoryImpl(
            remoteDataSourceProvider.get(),
            appConfigurationProvider.get(),
            hotspotManagerProvider.get(),
            CompositeDisposable()
        )
}
