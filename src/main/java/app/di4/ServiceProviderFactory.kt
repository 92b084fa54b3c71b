package app.di4

import app.gateway.GatewayService
import java.util.Objects
import dagger.internal.Factory
import javax.inject.Provider

/**
 * apiUtils is unused; the provider's service is returned as is.
 */
class ServiceProviderFactory(
    @JvmField val apiUtils: ContextHolder,
    @JvmField val serviceProvider: Provider<GatewayService>
) : Factory<Any> {
    override fun get(): Any {
        val service = serviceProvider.get()
        // A null service throws instead of being handed on.
        Objects.requireNonNull(service, "Cannot return null from a non-@Nullable @Provides method")
        return service
    }
}
