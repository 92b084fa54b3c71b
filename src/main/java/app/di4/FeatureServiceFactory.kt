/*
 * Every get() asks the DefaultApiFactory from its provider to create a FeaturedContentApi, and
 * throws NullPointerException if create returns null.
 */
package app.di4

import app.api.ApiFactory
import app.api.DefaultApiFactory
import app.featuredapi.FeaturedContentApi
import java.util.Objects

class FeatureServiceFactory(
    @JvmField val catalogContext: CatalogContext,
    @JvmField val apiFactoryProvider: js.a_2<DefaultApiFactory>
) : xq.d_2<Any> {
    override fun get(): Any {
        val provider: ApiFactory = apiFactoryProvider.get()
        val api = provider.create(FeaturedContentApi::class.java)
        Objects.requireNonNull(api, "Cannot return null from a non-@Nullable @Provides method")
        return api
    }
}
