/*
 * Creates a FeaturedContentViewModel on each get(), with the repository from the provider. It is
 * enabled only while the featured content config is not disabled.
 */
package app.di4

import app.featured.FeaturedContentRepository
import app.hub.FeaturedContentViewModel

class FeaturedContentViewModelFactory(
    @JvmField val module: FeaturedContentModule,
    @JvmField val featuredContentRepositoryProvider: js.a_2<FeaturedContentRepository>
) : xq.d_2<Any> {
    override fun get(): Any {
        val repository = featuredContentRepositoryProvider.get()
        // AppContainer.current() throws if no container has been created yet.
        val isDisabled = AppContainer.current()!!.getAppConfiguration().featuredContentConfig.isDisabled
        return FeaturedContentViewModel(true, !isDisabled, repository, 14)
    }
}
