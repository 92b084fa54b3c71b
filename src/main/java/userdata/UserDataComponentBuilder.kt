package userdata

import app.di4.AppComponent

/** Collects the parent component of a [UserDataComponent]. */
class UserDataComponentBuilder {
    var coreComponent: AppComponent? = null
}
