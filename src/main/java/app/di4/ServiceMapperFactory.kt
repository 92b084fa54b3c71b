/*
 * Returns one process-wide ServiceMapper. The first get() creates it from the server_path string
 * and the app's private shared preferences; later calls return the stored instance.
 */
package app.di4

import android.content.Context
import app.factory2.AppConfiguration
import mapping.ServiceMapper
import com.evsanor.camdennews.android.R
import dagger.internal.Factory
import javax.inject.Provider

class ServiceMapperFactory(
    @JvmField val authUtils: ContextHolder,
    @JvmField val contextProvider: Provider<Context>
) : Factory<Any> {
    override fun get(): Any {
        val context = contextProvider.get()
        val lock = ServiceMapper.Companion
        val server = context.getString(R.string.server_path)
        val dqMode = context.getSharedPreferences(AppConfiguration.preferencesName(), Context.MODE_PRIVATE)
        // Shared mapper instance, created once under the companion's lock
        val instance = synchronized(lock) {
            var existing: ServiceMapper? = ServiceMapper.instance
            if (existing == null) {
                // The server and preferences are read on every call but used only when no instance
                // exists yet. Values read later never reach the shared mapper.
                existing = ServiceMapper(server, dqMode)
                ServiceMapper.instance = existing
            }
            existing
        }
        return instance
    }
}
