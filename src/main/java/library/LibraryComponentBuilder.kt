package library

import app.SharedModule
import app.di4.AppComponent

/** Collects the parent component and module of a [LibraryComponent]. */
class LibraryComponentBuilder {
    var coreComponent: AppComponent? = null
    var sharedModule: SharedModule? = null
}
