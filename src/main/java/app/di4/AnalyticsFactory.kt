package app.di4

import android.content.Context
import app.analytics.AnalyticsTracker
import com.evsanor.pressreader.android.core.ServiceManager
import dagger.internal.Factory
import javax.inject.Provider

/**
 * authUtils is unused; each call builds a new tracker from the context and ServiceManager.
 */
class AnalyticsFactory(
    @JvmField val authUtils: ContextHolder,
    @JvmField val contextProvider: Provider<Context>,
    @JvmField val serviceManagerProvider: Provider<ServiceManager>
) : Factory<Any> {
    override fun get(): Any {
        val context = contextProvider.get()
        val serviceManager = serviceManagerProvider.get()
        return AnalyticsTracker(context, serviceManager)
    }
}
