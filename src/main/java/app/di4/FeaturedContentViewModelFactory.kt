package app.di4

import app.featured.FeaturedContentRepository
import app.hub.FeaturedContentViewModel
import dagger.internal.Factory
import javax.inject.Provider

/**
 * Depends on the global AppContainer already existing when get() runs.
 */
class FeaturedContentViewModelFactory(
    @JvmField val module: FeaturedContentModule,
    @JvmField val featuredContentRepositoryProvider: Provider<FeaturedContentRepository>
) : Factory<Any> {
    override fun get(): Any {
        val repository = featuredContentRepositoryProvider.get()
        // Throws if AppContainer.current() is null or its appConfiguration has not been set.
        val isDisabled = AppContainer.current()!!.getAppConfiguration().featuredContentConfig.isDisabled
        // Featured content is enabled unless the config marks it disabled.
        return FeaturedContentViewModel(true, !isDisabled, repository, 14)
    }
}
