/*
 * Builds a new AnalyticsTracker on each get() call, using the Context and ServiceManager its two
 * providers return at that moment.
 */
package app.di4

import android.content.Context
import app.analytics.AnalyticsTracker
import com.evsanor.pressreader.android.core.ServiceManager

class AnalyticsFactory(
    @JvmField val authUtils: ContextHolder,
    @JvmField val contextProvider: js.a_2<Context>,
    @JvmField val serviceManagerProvider: js.a_2<ServiceManager>
) : xq.d_2<Any> {
    override fun get(): Any {
        val context = contextProvider.get()
        val serviceManager = serviceManagerProvider.get()
        return AnalyticsTracker(context, serviceManager)
    }
}
