package app

import app.di4.AppComponentImpl2

/**
 * The app component built at startup by AppInitializer; null until then.
 */
object ComponentHolder {

    @JvmField
    var component: AppComponentImpl2? = null
}
