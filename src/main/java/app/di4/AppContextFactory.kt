/*
 * Each get() wraps the Context from contextProvider in a new AppContextService.
 */
package app.di4

import android.content.Context
import app.platform.AppContextService
import app.ads2.jd_2

class AppContextFactory(
    @JvmField val contextModule: jd_2,
    @JvmField val contextProvider: js.a_2<Context>
) : xq.d_2<Any> {
    override fun get(): Any = AppContextService(contextProvider.get())
}
