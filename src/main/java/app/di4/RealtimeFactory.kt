/*
 * On every get() call, builds a new SearchDatabase (imported as RealtimeService) from the
 * PlatformContext its provider returns.
 */
package app.di4

import app.platform.PlatformContext
import app.search.SearchDatabase as RealtimeService
import dagger.internal.Factory
import javax.inject.Provider

class RealtimeFactory(
    @JvmField val contextHolder: ContextHolder,
    @JvmField val platformContextProvider: Provider<PlatformContext>
) : Factory<Any> {
    override fun get(): Any =
        RealtimeService(platformContextProvider.get())
}
