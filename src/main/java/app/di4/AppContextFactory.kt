package app.di4

import android.content.Context
import app.platform.AppContextService
import app.ads2.jd_2
import dagger.internal.Factory
import javax.inject.Provider

/**
 * contextModule is stored but unused; each call builds a new AppContextService.
 */
class AppContextFactory(
    @JvmField val contextModule: jd_2,
    @JvmField val contextProvider: Provider<Context>
) : Factory<Any> {
    override fun get(): Any = AppContextService(contextProvider.get())
}
