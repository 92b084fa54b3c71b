package app.di4

import android.content.Context
import dagger.internal.Factory
import javax.inject.Provider

/**
 * Delegates entirely to apiUtils.a with the injected Context.
 */
class ContextServiceFactory(
    @JvmField val apiUtils: j4.u0_2,
    @JvmField val contextProvider: Provider<Context>
) : Factory<Any> {
    override fun get(): Any = apiUtils.a(contextProvider.get())
}
