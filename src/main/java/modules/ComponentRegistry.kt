package modules

import app.di4.AppComponent

/**
 * The app's core component once it is built; every feature component is built on it.
 */
object ComponentRegistry {
    @JvmStatic
    @Volatile
    var coreComponent: AppComponent? = null
}
