package bootstrap

import android.content.Context
import appcontext.ContextHolder

/**
 * First step of the app's start: makes the application context known to the code that reads it
 * from [ContextHolder] before any component exists.
 */
class ContextBootstrap(context: Context) {
    init {
        ContextHolder.context = context.applicationContext
    }
}
