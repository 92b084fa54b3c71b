package app

import app.di4.NavigationComponent

/** The process's navigation component, once built. */
object NavigationComponentHolder {
    @JvmStatic
    var component: NavigationComponent? = null
}
