/*
 * Creates Android ViewModels from a map of class-to-provider bindings. create() finds a provider
 * for the requested class, asks it for an instance, and casts the result to the requested type.
 */
package app.di4

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import javax.inject.Provider
import timber.log.Timber

class ViewModelFactory(
    val viewModels: Map<Class<out ViewModel>, @JvmSuppressWildcards Provider<ViewModel>>
) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // An exact key match is tried first. In the fallback, when several keys qualify, the
        // chosen one depends on the map's iteration order.
        var provider = viewModels[modelClass]
        if (provider == null) {
            // Fall back to the first registered model that the requested class can be assigned from.
            provider = viewModels.entries
                .firstOrNull { modelClass.isAssignableFrom(it.key) }
                ?.value
            if (provider == null) {
                throw IllegalArgumentException("unknown model class " + modelClass)
            }
        }
        // Any exception thrown by the provider is logged and rethrown wrapped in a
        // RuntimeException.
        try {
            return provider.get() as T
        } catch (e: Exception) {
            Timber.d(e)
            throw RuntimeException(e)
        }
    }
}
