/*
 * Every get() returns the GatewayService from its provider unchanged, and throws
 * NullPointerException if that provider yields null.
 */
package app.di4

import app.gateway.GatewayService
import java.util.Objects

class ServiceProviderFactory(
    @JvmField val apiUtils: ContextHolder,
    @JvmField val serviceProvider: js.a_2<GatewayService>
) : xq.d_2<Any> {
    override fun get(): Any {
        val service = serviceProvider.get()
        Objects.requireNonNull(service, "Cannot return null from a non-@Nullable @Provides method")
        return service
    }
}
