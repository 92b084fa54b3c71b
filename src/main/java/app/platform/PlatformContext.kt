package app.platform

import android.content.Context

/**
 * The application context as handed to the platform services.
 */
class PlatformContext(@JvmField val context: Context)
