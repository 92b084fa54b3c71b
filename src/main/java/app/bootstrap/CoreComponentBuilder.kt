package app.bootstrap

import app.SharedModule
import app.di4.AdFrameworkPair
import app.di4.ContextHolder
import base.BaseModule
import modules.CoreModule
import modules.NavigationModule
import platform.PlatformModule

/**
 * Collects the context, the ad frameworks and the modules of a [CoreComponentImpl]; the modules
 * left unset get their defaults before the component is built.
 */
class CoreComponentBuilder {
    var contextHolder: ContextHolder? = null
    var adFrameworkPair: AdFrameworkPair? = null
    var sharedModule: SharedModule? = null
    var coreModule: CoreModule? = null
    var navigationModule: NavigationModule? = null
    var platformModule: PlatformModule? = null
    var extraCoreModule: CoreModule? = null
    var baseModule: BaseModule? = null
}
