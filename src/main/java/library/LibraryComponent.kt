package library

import app.SharedModule
import app.di4.AppComponent
import app.library.MyLibraryCatalog

/**
 * Component of the library screens: gives them the library of the core component.
 */
class LibraryComponent(val sharedModule: SharedModule, val coreComponent: AppComponent) {
    fun library(): MyLibraryCatalog = coreComponent.dispatcher()
}
