package app.factory2

import android.content.Context
import com.evsanor.pressreader.android.core.ServiceManager

/**
 * The app's session over its services: the application context and the service manager that
 * [SessionFactory] builds it from; the cache store ([CacheStoreFactory]) is made with it.
 */
class Session(val context: Context, val serviceManager: ServiceManager)
