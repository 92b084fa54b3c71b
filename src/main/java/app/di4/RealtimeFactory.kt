package app.di4

import app.platform.PlatformContext
import app.realtime.RealtimeService

/**
 * contextHolder is unused; each call builds a new RealtimeService.
 */
class RealtimeFactory(
    @JvmField val contextHolder: ContextHolder,
    @JvmField val platformContextProvider: js.a_2<PlatformContext>
) : xq.d_2<Any> {
    override fun get(): Any =
        RealtimeService(platformContextProvider.get())
}
