package app.bootstrap

import app.SharedModule
import app.di4.AppComponent as CoreComponent
import modules.AppServicesModule
import modules.FeaturedContentModule

/** Collects the parent component and modules of an [AppComponentImpl]. */
class AppComponentBuilder {
    var coreComponent: CoreComponent? = null
    var sharedModule: SharedModule? = null
    var appServicesModule: AppServicesModule? = null
    var featuredContentModule: FeaturedContentModule? = null
}
