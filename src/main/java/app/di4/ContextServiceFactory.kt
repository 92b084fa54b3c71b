/*
 * Every get() passes the Context from contextProvider to apiUtils.a and returns its result.
 */
package app.di4

import android.content.Context

class ContextServiceFactory(
    @JvmField val apiUtils: j4.u0_2,
    @JvmField val contextProvider: js.a_2<Context>
) : xq.d_2<Any> {
    override fun get(): Any = apiUtils.a(contextProvider.get())
}
