package app.di4

import app.api.ApiFactory
import app.api.DefaultApiFactory
import app.featuredapi.FeaturedContentApi
import java.util.Objects
import dagger.internal.Factory
import javax.inject.Provider

/**
 * Provides the FeaturedContentApi created by the injected DefaultApiFactory.
 */
class FeatureServiceFactory(
    @JvmField val catalogContext: CatalogContext,
    @JvmField val apiFactoryProvider: Provider<DefaultApiFactory>
) : Factory<Any> {
    override fun get(): Any {
        val provider: ApiFactory = apiFactoryProvider.get()
        val api = provider.create(FeaturedContentApi::class.java)
        // A null from create() throws here rather than reaching callers.
        Objects.requireNonNull(api, "Cannot return null from a non-@Nullable @Provides method")
        return api
    }
}
