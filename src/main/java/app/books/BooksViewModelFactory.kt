/*
 * A Dagger factory that builds either a BooksViewModel or a BooksDataSource, depending on which
 * constructor created it. Both constructors store their providers in the same three generic slots
 * plus one extra slot and set a kind tag. get() switches on that tag, casts each slot back to the
 * type its branch expects and asks each provider for a value, so every get() call constructs a new
 * object.
 */
package app.books

import app.ixdarix.OpenBookHelper
import app.factories.CoBrandingUseCases
import app.factory2.AppConfiguration
import app.factory2.AppSettings
import app.database.BooksDbAdapter
import app.data.BooksDataSource
import app.service.ApplicationModule
import analytics.CompositeAnalyticsTracker
import javax.inject.Provider
import dagger.internal.Factory

/**
 * Builds either a [BooksViewModel] or a [BooksDataSource], depending on the constructor used.
 */
 class BooksViewModelFactory : Factory<Any> {
    /**
     * 0 selects the view model branch. Any other value selects the data source branch; the second
     * constructor sets it to 1.
     */
    private val kind: Int
    private val firstProvider: Provider<*>
    private val secondProvider: Provider<*>
    private val thirdProvider: Provider<*>
    /**
     * Holds a Provider in the first layout and the ApplicationModule in the second. get() casts it
     * to Provider only when kind is 0.
     */
    private val extra: Any

    constructor(
            booksRepositoryProvider: Provider<BooksRepository>,
            openBookHelperProvider: Provider<OpenBookHelper>,
            analyticsServiceProvider: Provider<CompositeAnalyticsTracker>,
            cobrandingUseCasesProvider: Provider<CoBrandingUseCases>
    ) {
        kind = 0
        firstProvider = booksRepositoryProvider
        secondProvider = openBookHelperProvider
        thirdProvider = analyticsServiceProvider
        extra = cobrandingUseCasesProvider
    }

    constructor(
            module: ApplicationModule,
            appConfigurationProvider: Provider<AppConfiguration>,
            userSettingsProvider: Provider<AppSettings>,
            booksDbAdapterProvider: Provider<BooksDbAdapter>
    ) {
        kind = 1
        extra = module
        firstProvider = appConfigurationProvider
        secondProvider = userSettingsProvider
        thirdProvider = booksDbAdapterProvider
    }

    override fun get(): Any {
        return when (kind) {
            0 -> BooksViewModel(
                    firstProvider.get() as BooksRepository,
                    secondProvider.get() as OpenBookHelper,
                    thirdProvider.get() as CompositeAnalyticsTracker,
                    (extra as Provider<*>).get() as CoBrandingUseCases
            )
            else -> BooksDataSource(
                    firstProvider.get() as AppConfiguration,
                    secondProvider.get() as AppSettings,
                    thirdProvider.get() as BooksDbAdapter
            )
        }
    }
}
