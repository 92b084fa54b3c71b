package app.ads2

import android.content.Context
import app.common.ContextResources

/**
 * Provides the resource reader of the app's context.
 */
class ContextResourcesModule {

    fun provideContextResources(context: Context): ContextResources = ContextResources(context)
}
